// Small working replacement for drake Net, which no registry here serves: only the members this app calls.
package com.drake.net.exception

import java.io.IOException
import okhttp3.Request

/** A failed request. */
open class NetException(
    open val request: Request,
    message: String? = null,
    cause: Throwable? = null
) : IOException(message, cause)
