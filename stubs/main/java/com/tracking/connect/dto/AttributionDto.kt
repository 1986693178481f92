// Stand-in for the attribution and product-protocol service's SDK (not served): the device
// identifiers an attribution request carries.
package com.tracking.connect.dto

class AttributionDto {
    var mac: String? = null
    var imei: String? = null
    var oaid: String? = null
}
