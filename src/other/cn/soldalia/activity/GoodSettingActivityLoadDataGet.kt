/*
 * GET counterpart of the POST helper in this package: it builds a UrlRequest for the path, applies
 * the optional block and any global interceptor, executes the OkHttp call with blocking execute(),
 * and returns the converter's output as a String.
 */
package cn.soldalia.activity

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.goodSettingGetString(
    path: String,
    tag: Any? = null,
    block: (UrlRequest.() -> Unit)? = null
): String {
    coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.tag(tag)
    // The block runs before the interceptor, so parameters it adds are visible to the interceptor.
    block?.invoke(request)

    NetConfig.requestInterceptor?.interceptor(request)
    val kType = typeOf<String>()
    request.okHttpRequest.setKType(kType)
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    // Only CancellationException and NetException escape unchanged; other converter errors become
    // a ConvertException wrapping the response and cause.
    try {
        return response.request.converter().onConvert<String>(kType.javaType, response) as String
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
}
