/*
 * Hands the helper's media files to its callback, and loads nothing when no callback is
 * registered.
 */
package com.bytedance.android.libui.utils

internal class MediaFilesLoader(private val helper: DeepCleanHelper) {
    
    suspend fun load() {
        val callback = helper.mediaFileItemsCallback ?: return
        val files = helper.getMediaFiles()
        callback(files)
    }
    
}
