package com.bytedance.android.libui.utils

import java.io.File
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Finds leftover installer packages (.apk) in a folder tree.
 */
class WeiXinCleanHelper {

    /**
     * Scans directory and every folder below it, each in its own coroutine, and returns the .apk
     * files once every scan has finished.
     */
    suspend fun scanApkFiles(directory: File): List<GarbageApk> {
        // Filled from several coroutines at once.
        val result = Collections.synchronizedList(mutableListOf<GarbageApk>())
        // withContext waits for every coroutine started in its scope, so all nested scans are done
        // before this returns.
        withContext(Dispatchers.IO) {
            traverseDirectory(directory, result, this@WeiXinCleanHelper)
        }
        // A plain copy is returned, so the caller does not hold the synchronized list.
        return result.toList()
    }
}

/**
 * Scans a subdirectory in the calling coroutine's scope, so its own child scans join that scope.
 */
internal suspend fun CoroutineScope.traverseSubdirectory(
    helper: WeiXinCleanHelper,
    directory: File,
    resultList: MutableList<GarbageApk>
) {
    // Because this runs in the receiver scope, its scans are children of the scan that called it.
    traverseDirectory(directory, resultList, helper)
}
