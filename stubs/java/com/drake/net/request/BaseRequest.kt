// Small working replacement for drake Net, which no registry here serves: only the members this app calls.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import java.util.concurrent.CancellationException
import kotlin.reflect.KType
import kotlin.reflect.javaType
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/** One request being built: url, method, params, then [buildRequest]. */
abstract class BaseRequest {
    open var httpUrl: HttpUrl.Builder = HttpUrl.Builder()
    open var method: Method = Method.GET
    open var okHttpRequest: Request.Builder = Request.Builder()
    open var okHttpClient: OkHttpClient = NetConfig.okHttpClient

    open fun setPath(path: String) {
        httpUrl = path.toHttpUrl().newBuilder()
    }

    /** A null value adds nothing. */
    abstract fun param(name: String, value: String?)

    abstract fun buildRequest(): Request
}

/** Sends the request on the calling thread and converts the answer to [type]. */
@OptIn(ExperimentalStdlibApi::class)
@Suppress("UNCHECKED_CAST")
fun <M> BaseRequest.execute(type: KType): M {
    val response = okHttpClient.newCall(buildRequest()).execute()
    try {
        return response.request.converter().onConvert<M>(type.javaType, response) as M
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
