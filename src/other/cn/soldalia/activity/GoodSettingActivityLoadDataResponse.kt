/*
 * Gson type token for the user-info response, a nullable GoodResultBean wrapping GoodUserBean.
 */
package cn.soldalia.activity

import cn.soldalia.bean.GoodResultBean
import cn.soldalia.bean.GoodUserBean
import com.google.gson.reflect.TypeToken

class GoodSettingActivityLoadDataResponse : TypeToken<GoodResultBean<GoodUserBean>?>()
