// Small working replacement for drake Net, which no registry here serves: only the members this app calls.
package com.drake.net.request

import okhttp3.Request

/** A request whose params go into the url's query (GET). */
open class UrlRequest : BaseRequest() {
    override fun param(name: String, value: String?) {
        value ?: return
        httpUrl.setQueryParameter(name, value)
    }

    override fun buildRequest(): Request =
        okHttpRequest.method(method.name, null).url(httpUrl.build()).build()
}
