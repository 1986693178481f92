// Stand-in for the product-protocol service's SDK (not served). The protocol lists are read from
// connect-protocols.properties beside it, whose pages are on this machine (localhost), keyed
// "<appId>.<protocolCode>"; the list answered is that of the app registered with setApp.
package com.tracking.connect

import com.tracking.connect.vo.response.ProductProtocolResponse
import java.util.Properties

object ConnectProduct {
    private val protocols: Properties by lazy {
        Properties().apply {
            ConnectProduct::class.java.getResourceAsStream("/connect-protocols.properties")
                ?.reader(Charsets.UTF_8)?.use { load(it) }
        }
    }

    fun getProtocols(callback: (MutableList<ProductProtocolResponse>) -> Unit) {
        val prefix = "${ConnectApplication.appId}."
        val list = protocols.stringPropertyNames().sorted()
            .filter { it.startsWith(prefix) }
            .map { ProductProtocolResponse(it.removePrefix(prefix), protocols.getProperty(it)) }
        callback(list.toMutableList())
    }
}
