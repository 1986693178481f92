package com.bytedance.android.libui.utils

import android.webkit.MimeTypeMap

enum class ApkMimeType(val mimeTypes: List<String>) {
    /**
     * Resolved from the platform MIME table once, when the enum is first loaded; empty if the table
     * has no type for apk.
     */
    APK(listOfNotNull(MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk"))),
}
