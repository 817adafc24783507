// Small working replacement for drake Net, which no registry here serves: only the members this app calls.
package com.drake.net

import com.drake.net.convert.NetConverter
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

object NetConfig {
    var converter: NetConverter = NetConverter.DEFAULT

    /**
     * When the system property `notes.server` is set (e.g. http://127.0.0.1:8123), every request's
     * scheme, host and port are replaced by it; path and query stay as written.
     */
    var okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val server = System.getProperty("notes.server")
            val request = chain.request()
            if (server.isNullOrEmpty()) {
                chain.proceed(request)
            } else {
                val target = server.toHttpUrl()
                val url = request.url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
                chain.proceed(request.newBuilder().url(url).build())
            }
        }
        .build()
}
