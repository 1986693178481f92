package com.bytedance.android.libui.utils

import android.graphics.drawable.Drawable

/**
 * Mobile bytes of one installed app for today, this week and this month. percent and trafficText
 * are filled for the period that a list shows.
 */
data class AppTraffic(
    val appName: String,
    val icon: Drawable?,
    val dayBytes: Long,
    val weekBytes: Long,
    val monthBytes: Long,
    val percent: Double = 0.0,
    val trafficText: String = ""
)
