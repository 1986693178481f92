// Stand-in for the attribution service's SDK (not served). No attribution is made here: a request
// is answered ok for the registered app, and with an error when no app is registered.
package com.tracking.connect

import com.tracking.connect.core.Callback
import com.tracking.connect.dto.AttributionDto
import com.tracking.connect.vo.response.AttributionAccurateResponse

object ConnectAppUser {
    fun attributionAccurate(dto: AttributionDto, callback: Callback<AttributionAccurateResponse>) {
        val appId = ConnectApplication.appId
        if (appId == null) {
            callback.error(-1, "no app registered with ConnectApplication.setApp")
        } else {
            callback.ok(AttributionAccurateResponse(appId))
        }
    }
}
