// Stand-in for the attribution and product-protocol service's SDK (not served): the kinds of app
// an app id is registered as.
package com.tracking.connect.enums

enum class ServeEnum { AD, WZ }
