package com.bytedance.android.libui.utils

import android.app.Activity
import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Finds recent media files and audio files through MediaStore and hands each list to its
 * callback; a list whose callback is unset is not read.
 */
class DeepCleanHelper(val activity: Activity) {

    var mediaFileItemsCallback: ((List<MediaFileItem>) -> Unit)? = null
    var audioFileItemsCallback: ((List<MediaFileItem>) -> Unit)? = null

    /**
     * dateModified is in epoch milliseconds; sizeStr is size formatted by FileSizeFormatter.
     */
    data class MediaFileItem(
        val id: Long,
        val path: String?,
        val name: String?,
        val dateModified: Long,
        val mediaType: String?,
        val sizeStr: String,
        val size: Long,
        val contentUri: Uri
    )

    /**
     * Runs both loaders off the main thread and returns once both callbacks have run.
     */
    suspend fun loadFiles() {
        /**
         * withContext returns only after both launched loaders have finished, so the caller may
         * rely on both callbacks having run.
         */
        withContext(Dispatchers.IO) {
            launch { MediaFilesLoader(this@DeepCleanHelper).load() }
            launch { AudioFilesLoader(this@DeepCleanHelper).load() }
        }
    }

    /**
     * Images, videos and documents modified in the last RECENT_DAYS days, newest first.
     */
    fun getMediaFiles(): List<MediaFileItem> = MediaFileRangeQuery(this, RECENT_DAYS).query()

    /**
     * Audio files that are not empty, newest first.
     */
    fun getAudioFiles(): List<MediaFileItem> {
        val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        // Only entries of more than 0 bytes are selected, so empty audio files are never listed.
        val query = buildQuery {
            selectColumns(
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATE_MODIFIED,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATA
            )
            where(MediaStore.Audio.Media.SIZE, ">", 0)
            orderBy(MediaStore.Audio.Media.DATE_MODIFIED, "DESC")
        }
        val items = mutableListOf<MediaFileItem>()
        // A null cursor from the resolver leaves the list empty. getColumnIndexOrThrow throws if a
        // column is absent.
        activity.contentResolver.query(uri, query.projection, query.selection, query.selectionArgs, query.sortOrder)?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)
            val dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)
            val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                val size = cursor.getLong(sizeColumn)
                // MediaStore gives DATE_MODIFIED in seconds. It is multiplied by 1000 to match the
                // milliseconds that MediaFileItem keeps, e.g. 1700000000 becomes 1700000000000.
                items.add(
                    MediaFileItem(
                        id, cursor.getString(dataColumn), cursor.getString(nameColumn),
                        cursor.getLong(dateModifiedColumn) * 1000,
                        MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO.toString(),
                        FileSizeFormatter.format(size), size, ContentUris.withAppendedId(uri, id)
                    )
                )
            }
        }
        return items
    }

    private companion object {
        /**
         * The number of days back that getMediaFiles looks.
         */
        const val RECENT_DAYS = 7
    }
}
