/*
 * Callback for the attribution request sent by WelcomeActivity. It only prints the outcome to
 * standard output. Warnings go straight to the default handling in Callback.
 */
package com.bytedance.android.app.ui.activity

import com.tracking.connect.core.Callback
import com.tracking.connect.vo.response.AttributionAccurateResponse

class AscribeCallback : Callback<AttributionAccurateResponse> {
    override fun ok(attributionAccurateResponse: AttributionAccurateResponse?) {
        println("ascribe ok: ")
    }

    override fun error(errorCode: Int?, errorMessage: String?) {
        super.error(errorCode, errorMessage)
        println("ascribe error: $errorMessage")
    }

    override fun warn(code: Int?, message: String?) {
        super.warn(code, message)
    }
}
