package com.bytedance.android

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import com.blankj.utilcode.util.SPUtils
import com.bytedance.android.libui.ui.activity.AuditMainActivity
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.device.DeviceNetworkStats

/**
 * The simulated phone's state between tests, and waits on its main looper.
 */
object TestDevice {
    /** A fresh device: nothing stored by SPUtils (whose cache outlives the test), no usage. */
    fun reset() {
        SPUtils.getInstance().clear()
        DeviceNetworkStats.install()
    }

    fun grantPhonePermission() =
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)

    /** Advances the clock a frame (16 ms) at a time, so animations and popups move as on a phone. */
    /**
     * Refuses the activity's last permission request, answering it as the system does, so the
     * activity takes further requests.
     */
    fun refuseLastPermissionRequest(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission
        // Names and results must be arrays of the same length, one DENIED for each requested
        // permission.
        val answer = Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // The framework routes results with this who-string to onRequestPermissionsResult, so the
        // activity sees a refusal as if the system had answered.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer)
    }

    fun idle(millis: Long = 0) {
        var left = millis
        do {
            // Even millis = 0 runs one pass, which executes tasks already due. For 40 ms the steps
            // are 16, 16 and 8.
            val step = minOf(left, 16L)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            left -= step
        } while (left > 0)
    }

    /** Runs the main looper until the condition holds, for work that returns from a background thread. */
    fun waitFor(condition: () -> Boolean) {
        // This tries for about 300 × 10 ms = 3 s of real time, plus the idle passes, before it
        // fails.
        repeat(300) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("condition not met in time")
    }

    fun startMain(): ActivityController<AuditMainActivity> =
        Robolectric.buildActivity(AuditMainActivity::class.java).setup()

    /** The shown view with this id in any window (activity, popup or dialog). */
    fun shownView(id: Int): View? =
        WindowManagerGlobal.getInstance().windowViews.firstNotNullOfOrNull { find(it, id) }?.takeIf { it.isShown }

    // BasePopup's window does not answer findViewById for its content, so the tree is walked.
    private fun find(view: View, id: Int): View? = if (view.id == id) view else
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), id) } }
}
