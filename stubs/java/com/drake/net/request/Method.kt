// Small working replacement for drake Net, which no registry here serves: only the members this app calls.
package com.drake.net.request

enum class Method {
    GET,
    POST
}
