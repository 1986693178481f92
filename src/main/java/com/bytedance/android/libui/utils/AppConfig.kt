package com.bytedance.android.libui.utils

/**
 * Values set once at start by the application and read by the libraries it starts.
 */
object AppConfig {
    /**
     * Empty until the application sets it.
     */
    var appId: String = ""
}
