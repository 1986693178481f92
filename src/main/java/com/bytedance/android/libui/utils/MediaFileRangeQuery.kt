/*
 * Queries MediaStore for image, video and document files modified within the last endDaysAgo days,
 * newest first, and turns each row into a DeepCleanHelper.MediaFileItem. The cutoff is worked out
 * in seconds to match DATE_MODIFIED, and each row's timestamp is scaled back to milliseconds for
 * the item. Rows whose formatted size is "0B" are dropped. The query runs synchronously on the
 * helper activity's content resolver and returns an empty list when it yields no cursor.
 */
package com.bytedance.android.libui.utils

import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import java.util.concurrent.TimeUnit

internal class MediaFileRangeQuery(
    private val helper: DeepCleanHelper,
    private val endDaysAgo: Int
    ) {

    fun query(): List<DeepCleanHelper.MediaFileItem> {
        val mediaList = mutableListOf<DeepCleanHelper.MediaFileItem>().apply {
            val currentTimeMillis = System.currentTimeMillis()
            // DATE_MODIFIED holds seconds since the epoch, so the range is built in seconds.
            val toTimestamp = currentTimeMillis / 1000
            // For example, endDaysAgo = 7 gives from = to - 604800, while endDaysAgo = 0 narrows
            // the inclusive BETWEEN to the current second.
            val fromTimestamp = toTimestamp - TimeUnit.DAYS.toSeconds(endDaysAgo.toLong())
            val projection = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.DATA
            )

            // The five placeholders are bound in order: the two range bounds first, then the three
            // media types below.
            val selections = StringBuilder("${MediaStore.Files.FileColumns.DATE_MODIFIED} BETWEEN ? AND ? AND (")
                .append("${MediaStore.Files.FileColumns.MEDIA_TYPE}=? OR ")
                .append("${MediaStore.Files.FileColumns.MEDIA_TYPE}=? OR ")
                .append("${MediaStore.Files.FileColumns.MEDIA_TYPE}=?")
                .append(")")
                .toString()
            // Media types: image, video and document
            val selectionArgs = mutableListOf(
                fromTimestamp.toString(), toTimestamp.toString(),
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString(),
                MediaStore.Files.FileColumns.MEDIA_TYPE_DOCUMENT.toString(),
            )
            val sortOrder = "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"


            var fileUri: Uri
            // VOLUME_EXTERNAL only exists from Android Q; older releases pass the same volume name
            // as a literal.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                fileUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
            } else {
                fileUri = MediaStore.Files.getContentUri("external")
            }

            // With a null cursor nothing is added; use closes the cursor even if reading throws.
            helper.activity.contentResolver.query(fileUri, projection, selections, selectionArgs.toTypedArray(), sortOrder)?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
                val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
                val dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
                val mediaTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE)
                val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    val name = cursor.getString(nameColumn)
                    // Scaled back to milliseconds, e.g. 120 seconds becomes 120000.
                    val dateModified = cursor.getLong(dateModifiedColumn) * 1000
                    val size = cursor.getLong(sizeColumn)
                    // MEDIA_TYPE is an integer column read as text, so the item holds the type
                    // number as a string.
                    val mediaType = cursor.getString(mediaTypeColumn)
                    val filePath = cursor.getString(dataColumn)
                    val fileSize = FileSizeFormatter.format(size)
                    // The filter tests the formatted text, so only sizes that FileSizeFormatter
                    // renders exactly as "0B" are skipped.
                    if (fileSize != "0B") {
                        // The per-file URI is the queried collection URI with the row id appended.
                        val contentUri: Uri = ContentUris.withAppendedId(fileUri, id)
                        add(DeepCleanHelper.MediaFileItem(id, filePath, name, dateModified, mediaType, fileSize, size, contentUri = contentUri))
                    }
                }
            }
        }
        return mediaList
    }
}
