package com.bytedance.android.libui.utils

import android.content.Context
import android.content.pm.PackageManager

object ProductUtils {
    /**
     * The PRODUCT_ID meta-data of the application, or "" when it has none. A numeric value is
     * stored as a number by the resource compiler, so it is read as any type and turned to text.
     */
    fun getProductId(context: Context): String {
        // GET_META_DATA is required. Without it metaData is null, and the id would read "".
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get("PRODUCT_ID")?.toString().orEmpty()
    }
}
