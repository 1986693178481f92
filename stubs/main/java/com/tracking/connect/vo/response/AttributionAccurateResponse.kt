// Stand-in for the attribution and product-protocol service's SDK (not served): the answer to an
// attribution request, for the app id it was made for.
package com.tracking.connect.vo.response

class AttributionAccurateResponse(val appId: String?)
