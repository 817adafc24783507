// Small working replacement for drake Net, which no registry here serves: only the members this app calls.
package com.drake.net.exception

import okhttp3.Response

/** The response could not be converted to the requested type. */
open class ConvertException(
    val response: Response,
    message: String? = null,
    cause: Throwable? = null
) : NetException(response.request, message, cause)
