/*
 * Sums file sizes under a directory by walking it recursively, and defines VirusApp, a record of
 * one app's name, icon, size, package, path, version and virus verdict, compared field by field.
 */
package com.bytedance.android.libui.utils

import android.graphics.drawable.Drawable
import java.io.File

object DirectorySizeCalculator {
    private val TAG = DirectorySizeCalculator::class.simpleName

    /**
     * 计算给定目录的大小（以字节为单位）
     * @param directory 要计算大小的目录
     * @return 目录的大小（以字节为单位）
     */
    fun calculateSize(directory: File): Long {
        var size: Long = 0

        // A missing directory yields 0, and so does a plain file passed in, because listFiles
        // returns null for a non-directory and the loop is skipped.
        if (directory.exists()) {
            val files = directory.listFiles()
            // Example: files of 100 and 200 bytes plus a subdirectory holding 50 bytes give 100 +
            // 200 + 50 = 350; subdirectories count only by their contents.
            files?.forEach { file ->
                size += if (file.isDirectory) {
                    // 递归计算子目录大小
                    calculateSize(file)
                } else {
                    // 累加文件大小
                    file.length()
                }
            }
        }

        return size
    }

    /**
     * Two VirusApp values are equal only when all eight fields match.
     */
    class VirusApp(
        private val appName: String,
        private val appIcon: Drawable,
        private val totalSize: Long,
        private val packageName: String,
        private val path: String,
        private var isVirus: Boolean = false,
        private var virusType: String = "",
        private val versionName: String,
    ) {

        override fun toString(): String {
            return "VirusApp(appName=$appName, appIcon=$appIcon, totalSize=$totalSize, packageName=$packageName, path=$path, isVirus=$isVirus, virusType=$virusType, versionName=$versionName)"
        }

        /**
         * Mixes the same eight fields as equals with the 31 multiplier, so equal objects hash
         * alike.
         */
        override fun hashCode(): Int {
            var result = appName.hashCode()
            result = 31 * result + appIcon.hashCode()
            result = 31 * result + totalSize.hashCode()
            result = 31 * result + packageName.hashCode()
            result = 31 * result + path.hashCode()
            result = 31 * result + (if (isVirus) 1 else 0)
            result = 31 * result + virusType.hashCode()
            result = 31 * result + versionName.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VirusApp) return false

            if (appName != other.appName) return false
            // Drawable does not override equals, so icons match only when both refer to the same
            // Drawable object.
            if (appIcon != other.appIcon) return false
            if (totalSize != other.totalSize) return false
            if (packageName != other.packageName) return false
            if (path != other.path) return false
            if (isVirus != other.isVirus) return false
            if (virusType != other.virusType) return false
            if (versionName != other.versionName) return false

            return true
        }
    }
}
