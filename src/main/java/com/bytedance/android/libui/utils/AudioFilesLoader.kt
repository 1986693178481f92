/*
 * Passes the helper's audio files to its callback, and loads nothing when no callback is
 * registered.
 */
package com.bytedance.android.libui.utils

internal class AudioFilesLoader(private val helper: DeepCleanHelper) {
    suspend fun load() {
        val callback = helper.audioFileItemsCallback ?: return
        val files = helper.getAudioFiles()
        callback(files)
    }
}
