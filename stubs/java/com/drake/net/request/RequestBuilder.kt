// Small working replacement for drake Net, which no registry here serves: only the members this app calls.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import kotlin.reflect.KType
import okhttp3.Request

/** Records the type the response is to be converted to. */
fun Request.Builder.setKType(type: KType): Request.Builder = tag(KType::class.java, type)

/** The converter for this request's response. */
fun Request.converter(): NetConverter = NetConfig.converter
