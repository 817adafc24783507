// Small working replacement for drake Net, which no registry here serves: only the members this app calls.
package com.drake.net

import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.execute
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

/** GET on the IO dispatcher; params go into the query. The result is converted to [M]. */
inline fun <reified M> CoroutineScope.Get(
    path: String,
    noinline block: (UrlRequest.() -> Unit)? = null
): Deferred<M> = async(Dispatchers.IO + SupervisorJob(coroutineContext[Job])) {
    coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.method = Method.GET
    block?.invoke(request)
    request.execute<M>(typeOf<M>())
}

/** POST on the IO dispatcher; params go into a form body. The result is converted to [M]. */
inline fun <reified M> CoroutineScope.Post(
    path: String,
    noinline block: (BodyRequest.() -> Unit)? = null
): Deferred<M> = async(Dispatchers.IO + SupervisorJob(coroutineContext[Job])) {
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    block?.invoke(request)
    request.execute<M>(typeOf<M>())
}
