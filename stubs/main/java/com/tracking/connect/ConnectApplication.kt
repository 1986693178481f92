// Stand-in for the attribution and product-protocol service's SDK (not served): keeps the app id
// that the application registers, which the other stand-ins answer for.
package com.tracking.connect

import android.app.Application
import com.tracking.connect.enums.ServeEnum

object ConnectApplication {
    internal var appId: String? = null

    fun starter(app: Application): ConnectApplication = this

    fun setApp(serve: ServeEnum, appId: String): ConnectApplication {
        this.appId = appId
        return this
    }
}
