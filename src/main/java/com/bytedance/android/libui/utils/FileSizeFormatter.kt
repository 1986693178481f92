package com.bytedance.android.libui.utils

import java.util.Locale

object FileSizeFormatter {
    private val UNITS = arrayOf("KB", "MB", "GB")

    /**
     * 1024-based: below 1024 the bytes are shown as they are ("0B", "512B"); above, two decimals
     * of the largest unit that keeps the value at 1 or more, e.g. 1536 gives "1.50KB".
     */
    fun format(bytes: Long): String {
        if (bytes < 1024) return "${bytes}B"
        var value = bytes / 1024.0
        var unit = 0
        // GB is the largest unit. 1 TB (1024⁴ bytes) gives "1024.00GB".
        while (value >= 1024 && unit < UNITS.size - 1) {
            value /= 1024
            unit++
        }
        // Locale.US keeps the decimal point a dot whatever the device locale.
        return String.format(Locale.US, "%.2f%s", value, UNITS[unit])
    }
}
