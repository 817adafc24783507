// Small working replacement for drake Net, which no registry here serves: only the members this app calls.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import okhttp3.Request

/** The converter for this request's response. */
fun Request.converter(): NetConverter = NetConfig.converter
