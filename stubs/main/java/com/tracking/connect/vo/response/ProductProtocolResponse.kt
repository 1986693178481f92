// Stand-in for the attribution and product-protocol service's SDK (not served): one protocol of
// the product and the address of its page.
package com.tracking.connect.vo.response

class ProductProtocolResponse(val protocolCode: String?, val protocolUrl: String?)
