/*
 * Collects the .apk files directly inside a directory into resultList and hands each subdirectory
 * to traverseSubdirectory in its own coroutine.
 */
package com.bytedance.android.libui.utils

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.traverseDirectory(
    directory: File,
    resultList: MutableList<GarbageApk>,
    helper: WeiXinCleanHelper
) {
    // An unreadable or non-directory path yields null and adds nothing.
    directory.listFiles()?.forEach { file ->
        if (file.isFile && file.name.endsWith(".apk")) {
            val length = file.length()
            resultList.add(
                GarbageApk(
                    name = file.name,
                    size = length,
                    sizeStr = FileSizeFormatter.format(length),
                    path = file.absolutePath,
                    dateModified = file.lastModified(),
                )
            )
        } else if (file.isDirectory) {
            // Launched in the receiver scope, so this function returns before subdirectory scans
            // finish.
            launch {
                traverseSubdirectory(helper, file, resultList)
            }
        }
    }
}
