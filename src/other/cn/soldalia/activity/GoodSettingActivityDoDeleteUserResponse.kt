/*
 * Gson type token describing the delete response as a nullable GoodResultBean wrapping UserDelete.
 */
package cn.soldalia.activity

import cn.soldalia.bean.GoodResultBean
import cn.soldalia.bean.UserDelete
import com.google.gson.reflect.TypeToken

class GoodSettingActivityDoDeleteUserResponse : TypeToken<GoodResultBean<UserDelete>?>()
