/*
 * Adds the openid value from a6.i_2.r0() and the supplied code as body request parameters.
 */
package app.ui

import com.drake.net.request.BodyRequest

class CodeParamsInitializer(private val code: String) : (BodyRequest) -> Unit {
    override fun invoke(builder: BodyRequest) {
        builder.apply {
            param("openid", a6.i_2.r0())
            param("code", code)
        }
    }
}
