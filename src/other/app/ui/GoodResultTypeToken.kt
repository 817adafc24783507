/*
 * Captures the generic GoodResultBean<GoodCodeUseBean> type so Gson can deserialize its nested
 * parameter.
 */
package app.ui

import cn.soldalia.bean.GoodCodeUseBean
import cn.soldalia.bean.GoodResultBean

import com.google.gson.reflect.TypeToken

class GoodResultTypeToken : TypeToken<GoodResultBean<GoodCodeUseBean>>()
