/*
 * Drives one launch on Robolectric and captures the result. It resolves the launcher activity from
 * the package's launch intent and builds it through its full lifecycle. It then follows each
 * activity started in turn, running the main looper three simulated seconds after each. Finally it
 * prints each shown window's kind, title and texts, and composites the windows into one bitmap
 * sized to the last activity's decor view.
 */
package com.bytedance.android.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.device.DeviceNetworkStats

/**
 * Starts the app on Robolectric's simulated device as Android would: the manifest's application
 * class, then the launcher activity. It prints what shows and saves target/start.png. Not a test:
 * it asserts nothing and runs only when named (see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        DeviceNetworkStats.install()
        val app = RuntimeEnvironment.getApplication()
        // The !! stops the run at once if the package has no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        println("application: ${app.javaClass.name}")
        var activity: Activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // Thirty steps of 100 ms let anything posted with a delay of up to three seconds run
        // before the next check.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

        // Follows the activities that the launched one starts, as the system would.
        while (true) {
            // nextStartedActivity removes the intent it returns, so each is followed once. The
            // loop ends when the last activity built has started nothing.
            val next = shadowOf(activity).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(cls, next).setup().get()
            repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        }
        // The finishing mark shows that the last activity has called finish yet is still the one
        // being captured.
        println("activity: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")

        // Only windows that are shown are listed and drawn.
        val windows = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown }
        val width = activity.window.decorView.width
        val height = activity.window.decorView.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (window in windows) {
            val lp = window.layoutParams as WindowManager.LayoutParams
            val kind = when {
                window === activity.window.decorView -> "activity"
                // Sub-window types are those used by popup windows; any other window but the
                // activity's own decor view is counted as a dialog.
                lp.type in WindowManager.LayoutParams.FIRST_SUB_WINDOW..WindowManager.LayoutParams.LAST_SUB_WINDOW -> "popup"
                else -> "dialog"
            }
            println("window: $kind (${lp.title})")
            texts(window).forEach { println("  text: $it") }
            // Popups and dialogs are drawn over the activity, centred as they show.
            canvas.save()
            if (window !== activity.window.decorView) {
                // 0x66000000 is black at about 40% alpha, dimming what was drawn before under the
                // overlaid window.
                canvas.drawColor(0x66000000)
                // For example, a 1080 by 1920 screen and a 900 by 600 dialog shift the dialog by
                // 90 and 660.
                canvas.translate((width - window.width) / 2f, (height - window.height) / 2f)
            }
            window.draw(canvas)
            // Restoring drops the translation, so the next window starts from the untranslated
            // canvas.
            canvas.restore()
        }
        val file = File("target/start.png")
        // The quality of 100 has no effect for PNG, which is lossless; the relative path resolves
        // against the working directory.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: ${file.absolutePath}")
    }

    /**
     * Collects non-blank texts depth first in child order and skips any subtree that is not shown.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
