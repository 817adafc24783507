// Small working replacement for drake Net, which no registry here serves: only the members this app calls.
package com.drake.net.convert

import com.drake.net.exception.NetException
import com.google.gson.Gson
import java.lang.reflect.Type
import okhttp3.Response

/** Turns a response into the type the request asked for. */
interface NetConverter {
    fun <R> onConvert(succeed: Type, response: Response): R?

    companion object {
        /** A 2xx body as String, or parsed by Gson for any other type; other codes throw. */
        val DEFAULT = object : NetConverter {
            @Suppress("UNCHECKED_CAST")
            override fun <R> onConvert(succeed: Type, response: Response): R? {
                if (!response.isSuccessful) {
                    throw NetException(response.request, "HTTP ${response.code}")
                }
                val body = response.body!!.string()
                return if (succeed == String::class.java) body as R else Gson().fromJson<R>(body, succeed)
            }
        }
    }
}
