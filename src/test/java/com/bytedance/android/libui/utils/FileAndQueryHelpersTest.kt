/*
 * Tests an APK scan over a nested tree, a recursive directory size sum, and a query builder that
 * turns conditions into a selection string with positional arguments. Each fixture comes from
 * file(), which creates the parent folders and writes that many zero bytes.
 */
package com.bytedance.android.libui.utils

import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class FileAndQueryHelpersTest {
    @get:Rule
    val folder = TemporaryFolder()

    private fun file(path: String, size: Int) = File(folder.root, path).apply {
        parentFile!!.mkdirs()
        writeBytes(ByteArray(size))
    }

    @Test
    fun apkScanReturnsEveryApkOfTheTreeOnceAllFolderScansAreDone() {
        file("a.apk", 1536)
        file("notes.txt", 10)
        file("sub/b.apk", 10)
        file("sub/deeper/c.apk", 0)
        file("sub/deeper/c.apk.txt", 5)
        // Thirty more APKs, one per folder, make 33 in all with a, b and c; c.apk.txt must not
        // count.
        repeat(30) { file("many/$it/x$it.apk", it) }

        val found = runBlocking { WeiXinCleanHelper().scanApkFiles(folder.root) }

        assertEquals(33, found.size)
        val byName = found.associateBy { it.name }
        // 1536 bytes is 1.5 KiB, shown with two decimals.
        assertEquals("1.50KB", byName.getValue("a.apk").sizeStr)
        assertEquals(File(folder.root, "sub/deeper/c.apk").absolutePath, byName.getValue("c.apk").path)
        assertEquals("0B", byName.getValue("c.apk").sizeStr)
        assertEquals(29L, byName.getValue("x29.apk").size)
    }

    @Test
    fun directorySizeSumsEveryFileBelowIt() {
        file("a", 100)
        file("sub/b", 20)
        file("sub/deeper/c", 3)
        // 100 + 20 + 3 = 123 across three levels; a path that does not exist sums to 0 rather than
        // throwing.
        assertEquals(123L, DirectorySizeCalculator.calculateSize(folder.root))
        assertEquals(0L, DirectorySizeCalculator.calculateSize(File(folder.root, "missing")))
    }

    @Test
    fun buildQueryJoinsConditionsWithTheirArgumentsInOrder() {
        val query = buildQuery {
            selectColumns("_id", "name")
            where("size", ">", 0)
            or {
                "name".whereEquals("a.mp3")
                where("is_music", "=", true)
                where("album", "IS", null)
            }
            orderBy("date_modified", "DESC")
        }
        assertArrayEquals(arrayOf("_id", "name"), query.projection)
        // Top-level conditions join with OR, the grouped ones with AND, each group in parentheses.
        assertEquals("(size > ?) OR (name = ? AND is_music = ? AND album IS ?)", query.selection)
        // true becomes "1" and null becomes "NULL", in condition order.
        assertArrayEquals(arrayOf("0", "a.mp3", "1", "NULL"), query.selectionArgs)
        assertEquals("date_modified DESC", query.sortOrder)
        // With no condition, selectionArgs is null, not an empty array.
        assertNull(buildQuery { selectColumns("_id") }.selectionArgs)
    }
}
