// Stand-in for the attribution and product-protocol service's SDK (not served): the answer of a
// request.
package com.tracking.connect.core

interface Callback<T> {
    fun ok(t: T?)

    fun error(errorCode: Int?, errorMessage: String?) {
        System.err.println("connect error $errorCode: $errorMessage")
    }

    fun warn(code: Int?, message: String?) {
        System.err.println("connect warning $code: $message")
    }
}
