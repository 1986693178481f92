/*
 * Checks helpers from libui.utils on a bare Activity. DeepCleanHelper runs against a MediaStore
 * provider backed by SQLite; the notification permission helpers are tested for an activity and
 * for a fragment. The three generic RecyclerView adapters and GridSpacingItemDecoration are tested
 * as well. Each adapter test sets a RecyclerView as the activity's content, so rows are really
 * bound and laid out, and rows waits 50 ms before reading the children.
 */
package com.bytedance.android.libui.utils

import android.app.Activity
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Rect
import android.net.Uri
import android.provider.MediaStore
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.android.R
import com.bytedance.android.TestDevice
import com.bytedance.android.databinding.AuditAppTrafficItemsBinding
import com.bytedance.android.libui.ui.activity.AuditMainActivity
import com.bytedance.android.libui.utils.NotificationPermissionHelper.PermissionResult
import com.bytedance.android.libui.utils.NotificationPermissionHelperFragment.FragmentPermissionResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AndroidHelpersTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        TestDevice.reset()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** MediaStore for the test: its tables in SQLite, queried with the caller's own SQL. */
    class MediaProvider : ContentProvider() {
        /**
         * An in-memory database per provider instance, so each test starts empty.
         */
        private val db = SQLiteDatabase.create(null)

        override fun onCreate(): Boolean {
            // Both tables share the same columns, so add can write to either one.
            for (table in listOf("files", "audio")) {
                db.execSQL("CREATE TABLE $table (_id INTEGER PRIMARY KEY, _display_name TEXT, date_modified INTEGER, _size INTEGER, media_type INTEGER, _data TEXT)")
            }
            return true
        }

        /**
         * URIs with an audio path segment go to the audio table and all others to files;
         * projection, selection, arguments and sort pass straight to SQLite.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor =
            db.query(if ("audio" in uri.pathSegments) "audio" else "files", projection, selection, args, null, null, sortOrder)

        /**
         * Writes through the resolver do nothing; tests fill the tables only through add.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        /**
         * date_modified is in seconds; the extra 60 keeps a row just inside its day, so daysAgo 1
         * is one minute newer than exactly one day ago.
         */
        fun add(table: String, name: String, daysAgo: Int, size: Long, type: Int) = db.insert(table, null, ContentValues().apply {
            put("_display_name", name)
            put("date_modified", System.currentTimeMillis() / 1000 - daysAgo * 86400L + 60)
            put("_size", size)
            put("media_type", type)
            put("_data", "/sdcard/$name")
        })
    }

    @Test
    fun deepCleanHandsRecentMediaAndNonEmptyAudioToTheirCallbacks() {
        // Registering under the MediaStore authority makes resolver queries for media reach this
        // provider.
        val media = Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        // Expected in files: photo.jpg and report.pdf. empty.mp4 has size 0, old.jpg is 30 days
        // old and song.mp3 here is audio; in audio, the 40-day-old song is kept while the empty
        // silence.mp3 is not.
        media.add("files", "photo.jpg", 1, 2048, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
        media.add("files", "empty.mp4", 2, 0, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
        media.add("files", "report.pdf", 3, 1L shl 20, 6)
        media.add("files", "old.jpg", 30, 4096, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
        media.add("files", "song.mp3", 1, 4096, MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO)
        media.add("audio", "song.mp3", 40, 3L shl 20, MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO)
        media.add("audio", "silence.mp3", 1, 0, MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO)

        val helper = DeepCleanHelper(activity)
        var files: List<DeepCleanHelper.MediaFileItem> = emptyList()
        var audio: List<DeepCleanHelper.MediaFileItem> = emptyList()
        helper.mediaFileItemsCallback = { files = it }
        helper.audioFileItemsCallback = { audio = it }
        // loadFiles suspends; runBlocking waits until it ends, so both callbacks have fired.
        runBlocking { helper.loadFiles() }

        assertEquals(listOf("photo.jpg 2.00KB 1", "report.pdf 1.00MB 6"), files.map { "${it.name} ${it.sizeStr} ${it.mediaType}" })
        // The URI is built from the external files volume and _id 1, the first row inserted.
        assertEquals("content://media/external/file/1", files[0].contentUri.toString())
        assertEquals(listOf("/sdcard/song.mp3 3.00MB"), audio.map { "${it.path} ${it.sizeStr}" })
    }

    @Test
    fun notificationHelpersReportAcceptedAtOnceOrTheStateOnReturnFromSettings() {
        val controller = Robolectric.buildActivity(AuditMainActivity::class.java).create()
        val main = controller.get()
        val results = mutableListOf<Any>()
        // The helper is built after create and before start.
        val helper = NotificationPermissionHelper(main) { results += it }
        controller.start().resume()
        val notifications = shadowOf(main.getSystemService(NotificationManager::class.java))

        // The shadow reports notifications as enabled, so the request answers ACCEPTED at once
        // without opening settings.
        helper.requestNotificationPermission()
        assertEquals(listOf<Any>(PermissionResult.ACCEPTED), results)

        notifications.setNotificationsEnabled(false)
        helper.requestNotificationPermission()
        // With notifications disabled, the helper opens this app's notification settings;
        // returning while still disabled gives REJECTED.
        var settings = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.action)
        assertEquals(main.packageName, settings.getStringExtra("android.provider.extra.APP_PACKAGE"))
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertEquals(PermissionResult.REJECTED, results.last())

        // The fragment's helper takes a request made before the fragment is created and runs it then.
        val fragment = Fragment()
        val fragmentHelper = NotificationPermissionHelperFragment.create(fragment) { results += it }
        fragmentHelper.requestNotificationPermission()
        main.supportFragmentManager.beginTransaction().add(fragment, "helper").commitNow()
        // commitNow creates the fragment, which runs the queued request and opens settings;
        // returning after enabling gives ACCEPTED, for three results, one per request.
        settings = shadowOf(main).nextStartedActivityForResult.intent
        notifications.setNotificationsEnabled(true)
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null)
        assertEquals(FragmentPermissionResult.ACCEPTED, results.last())
        assertEquals(3, results.size)
    }

    private fun rows(list: RecyclerView): List<String> {
        TestDevice.idle(50)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.app_name).text.toString() }
    }

    private fun show(list: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        list.adapter = adapter
        // Setting the list as content attaches it, so layout binds the rows.
        activity.setContentView(list)
    }

    @Test
    fun adaptersBindRowsThroughTheBindingClassAndKeepTheirEdits() {
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // The binding class is passed as a KClass, and the lambda runs with the binding as its
        // receiver.
        val plain = GenericAdapter<String, AuditAppTrafficItemsBinding>({ item: String -> appName.text = item }, AuditAppTrafficItemsBinding::class)
        show(list, plain)
        plain.submitList(listOf("one", "two"))
        assertEquals(listOf("one", "two"), rows(list))

        val v2 = GenericAdapterV2<String, AuditAppTrafficItemsBinding>({ item, position -> appName.text = "$position:$item" }, AuditAppTrafficItemsBinding::class)
        show(list, v2)
        v2.setItems(listOf("a", "b", "c"))
        // Trace: [a,b,c] becomes [a,c], then [x,a,c], then [x,a,y]; index 9 is out of range and
        // changes nothing; then [x,a,y,e], and removing a leaves [x,y,e].
        v2.removeItem(1)
        v2.insertItem("x", 0)
        v2.updateItem("y", 2)
        v2.updateItem("z", 9)
        v2.insertItemAtEnd("e")
        v2.removeItem("a")
        assertEquals(listOf("x", "y", "e"), v2.items)
        // items changes at once, while currentList follows after the asynchronous diff, so the
        // test waits for the two to match.
        TestDevice.waitFor { v2.currentList == v2.items }
        assertEquals(listOf("0:x", "1:y", "2:e"), rows(list))
        // An edit before the differ commits applies to the list just submitted.
        v2.submitList(listOf("s", "t")) {}
        v2.insertItemAtEnd("u")
        TestDevice.waitFor { v2.currentList == listOf("s", "t", "u") }

        // V3 hands the binding, the item, and the position with its payload list as one
        // destructured pair.
        val v3 = GenericAdapterV3<String, AuditAppTrafficItemsBinding>({ binding, item, (position, payloads) ->
            binding.appName.text = "$position:$item$payloads"
        }, AuditAppTrafficItemsBinding::class)
        show(list, v3)
        v3.setItems(listOf("p", "q"))
        v3.addItems(listOf("r"))
        // [p,q] plus [r] gives [p,q,r]; removing index 0 leaves [q,r].
        v3.removeItem(0)
        assertEquals(listOf("q", "r"), v3.items)
        TestDevice.waitFor { v3.currentList == v3.items }
        // The payload rebinds row 1 with [changed]; row 0 keeps its full bind with an empty
        // payload list.
        v3.notifyItemChanged(1, "changed")
        assertEquals(listOf("0:q[]", "1:r[changed]"), rows(list))
    }

    @Test
    fun gridSpacingSplitsTheGapBetweenColumnsAndLeavesTheLastRowFlush() {
        // With 3 columns, the 10 gap is split 5 and 5 between columns: column 0 gets 0 left and 5
        // right, column 1 gets 5 and 5, and column 2 gets 5 and 0; the bottom is 20 except on the
        // last row, items 4 and 5.
        val spacing = GridSpacingItemDecoration(10, 20)
        val grid = RecyclerView(activity).apply {
            layoutManager = GridLayoutManager(activity, 3)
            addItemDecoration(spacing)
        }
        val adapter = GenericAdapter<String, AuditAppTrafficItemsBinding>({ item: String -> appName.text = item }, AuditAppTrafficItemsBinding::class)
        show(grid, adapter)
        adapter.submitList(listOf("1", "2", "3", "4", "5"))
        TestDevice.idle(50)
        // The decoration reads each child's position from the view itself, so a fresh State is
        // enough.
        val offsets = (0 until grid.childCount).map { position ->
            Rect().also { spacing.getItemOffsets(it, grid.getChildAt(position), grid, RecyclerView.State()) }
                .let { "${it.left},${it.right},${it.bottom}" }
        }
        assertEquals(listOf("0,5,20", "5,5,20", "5,0,20", "0,5,0", "5,5,0"), offsets)
    }
}
