/*
 * Captures GoodResultBean<UserDelete?>? as a runtime type so Gson can deserialize into it.
 */
package app.ui

import cn.soldalia.bean.GoodResultBean
import cn.soldalia.bean.UserDelete
import com.google.gson.reflect.TypeToken

class UserDeleteResultType: TypeToken<GoodResultBean<UserDelete?>?>()
