// Small working replacement for drake Net, which no registry here serves: only the members this app calls.
package com.drake.net.request

import okhttp3.FormBody
import okhttp3.Request

/** A request whose params go into a form body (POST). */
open class BodyRequest : BaseRequest() {
    open var formBody: FormBody.Builder = FormBody.Builder()

    override fun param(name: String, value: String?) {
        value ?: return
        formBody.add(name, value)
    }

    override fun buildRequest(): Request =
        okHttpRequest.method(method.name, formBody.build()).url(httpUrl.build()).build()
}
