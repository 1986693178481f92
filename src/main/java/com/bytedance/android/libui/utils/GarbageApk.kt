/*
 * Describes one found APK file, its size, path and modification time.
 */
package com.bytedance.android.libui.utils

data class GarbageApk(val name: String, val size: Long, val sizeStr: String ,val path: String, val dateModified: Long)
