/*
 * Checks the assistant tab's per-app mobile traffic list and its tip banner against a faked
 * device. Packages are installed through the shadow package manager, traffic is recorded per uid
 * in DeviceNetworkStats, and SIM state and usage access are set on Robolectric shadows. Everything
 * is set before startMain, because the fragment reads it when shown; later changes reach it only
 * through pause and resume or a period switch. rows waits until the adapter holds an expected
 * count, so that count must match what the fragment will produce.
 */
package com.bytedance.android.fragment

import android.Manifest
import android.app.AppOpsManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Process
import android.telephony.TelephonyManager
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.bytedance.android.R
import com.bytedance.android.TestDevice
import com.bytedance.android.databinding.AuditFragmentAssistantBinding
import com.bytedance.android.libui.ui.activity.AuditMainActivity
import com.bytedance.android.libui.utils.PermissionTip
import com.bytedance.android.libui.utils.PreferenceUtils
import com.bytedance.android.libui.widget.dialog.AppOpsDialog
import com.bytedance.android.libui.widget.dialog.DescriptionDialog
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.device.DeviceNetworkStats

@RunWith(RobolectricTestRunner::class)
class AssistantTabTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestDevice.reset()

    /**
     * The uid is the key DeviceNetworkStats records use, so traffic recorded for it appears under
     * this label.
     */
    private fun install(name: String, uid: Int) = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = "com.example.$name"
        applicationInfo = ApplicationInfo().apply {
            packageName = "com.example.$name"
            nonLocalizedLabel = name
            this.uid = uid
        }
    })

    /**
     * single() fails the test if the tab ended up with more than one assistant fragment.
     */
    private fun assistant(main: AuditMainActivity): AuditFragmentAssistantBinding {
        main.binding.rbAssistant.performClick()
        TestDevice.idle()
        return main.supportFragmentManager.fragments.filterIsInstance<AuditFragmentAssistant>().single().binding!!
    }

    /** Each row as "name traffic bar%", in the order shown, once the list holds [count] rows. */
    private fun rows(list: AuditFragmentAssistantBinding, count: Int): List<String> {
        // Waits for the adapter count first, then 50 ms for layout, since childCount counts only
        // rows already laid out.
        TestDevice.waitFor { list.recyclerView.adapter!!.itemCount == count }
        TestDevice.idle(50)
        return (0 until list.recyclerView.childCount).map { list.recyclerView.getChildAt(it) }.map { row ->
            "${row.findViewById<TextView>(R.id.app_name).text} ${row.findViewById<TextView>(R.id.app_traffic).text} " +
                "${row.findViewById<ProgressBar>(R.id.app_traffic_progressBar).progress}%"
        }
    }

    @Test
    fun listsTheAppsWithMobileTrafficByShareLargestFirstForTodayOrThisMonth() {
        install("Alpha", 20001)
        install("Beta", 20002)
        install("Gamma", 20003)
        install("Idle", 20004)
        // One minute past midnight on the first of the month falls inside this month, but not
        // inside today unless today is the first.
        val monthStart = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 1)
        }.timeInMillis
        val now = System.currentTimeMillis()
        // shl 20 turns MB into bytes: Alpha has 60 + 40 = 100 MB today, Beta 300 MB today, Gamma
        // 600 MB only this month, and Idle has no traffic and must not be listed.
        DeviceNetworkStats.record(20001, 60L shl 20, 40L shl 20, now - 1000)
        DeviceNetworkStats.record(20002, 300L shl 20, 0, now - 1000)
        DeviceNetworkStats.record(20003, 600L shl 20, 0, monthStart)
        TestDevice.grantPhonePermission()
        val list = assistant(TestDevice.startMain().get())

        // Month total is 1000 MB: 600/1000 = 60%, 300/1000 = 30%, 100/1000 = 10%, largest first.
        val month = listOf("Gamma 600.00MB 60%", "Beta 300.00MB 30%", "Alpha 100.00MB 10%")
        val firstOfMonth = Calendar.getInstance()[Calendar.DAY_OF_MONTH] == 1
        // Today leaves out Gamma: the total is 400 MB, so Beta 300/400 = 75% and Alpha 25%; on the
        // first of the month Gamma's record is also today, so both lists match.
        val today = if (firstOfMonth) month else listOf("Beta 300.00MB 75%", "Alpha 100.00MB 25%")
        assertEquals(today, rows(list, today.size))
        // With SIM, usage access, phone permission and other apps all present, the tip is hidden.
        assertEquals(View.GONE, list.tipLayout.visibility)
        list.currentMonthRbt.performClick()
        assertEquals(month, rows(list, 3))
        list.todayRbt.performClick()
        assertEquals(today, rows(list, today.size))
    }

    @Test
    fun theTipShowsTheFirstUnmetRequirementAndItsButtonAsksForIt() {
        // The fragment reads SIM state and usage access from these services, so setting the
        // shadows changes what it sees.
        val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT)
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        val controller: ActivityController<AuditMainActivity> = TestDevice.startMain()
        val main = controller.get()
        val list = assistant(main)
        // Pausing and resuming makes the fragment check its requirements again; idle lets the
        // resulting work finish.
        fun recheck() = controller.pause().resume().also { TestDevice.idle() }

        // The requirements come one at a time: no SIM first, then usage access, then phone
        // permission, then other apps, each tip appearing only once the earlier ones are met.
        assertEquals(PermissionTip.NO_SIM.text, list.tipTextTv.text.toString())
        telephony.setSimState(TelephonyManager.SIM_STATE_READY)
        recheck()
        assertEquals(PermissionTip.APP_OPS_NOT_ALLOWED.text, list.tipTextTv.text.toString())
        list.reqPermissionBtn.performClick()
        assertTrue((ShadowDialog.getLatestDialog() as AppOpsDialog).isShowing)

        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        recheck()
        assertEquals(PermissionTip.NO_READ_PHONE.text, list.tipTextTv.text.toString())
        // Two refusals are stored; after them the button only points to the settings.
        repeat(2) {
            list.reqPermissionBtn.performClick()
            assertTrue((ShadowDialog.getLatestDialog() as DescriptionDialog).isShowing)
            assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(main).lastRequestedPermission.requestedPermissions.single())
            // Each refusal closes the description dialog that was shown beside the system request.
            TestDevice.refuseLastPermissionRequest(main)
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }
        assertEquals(2, PreferenceUtils.getInt(app, "connect_permission_frequency"))
        // The third click shows only the toast and requests nothing.
        list.reqPermissionBtn.performClick()
        assertEquals("无法为您提供精准流量信息服务，\n请手动授予电话权限", ShadowToast.getTextOfLatestToast())

        TestDevice.grantPhonePermission()
        recheck()
        // Only this app is visible until another one is installed.
        assertEquals(PermissionTip.APP_QUERY_ALL_PACKAGES.text, list.tipTextTv.text.toString())
        install("Alpha", 20001)
        recheck()
        // Alpha has no recorded traffic, so the tip switches to the empty-data text; waitFor
        // covers the asynchronous load.
        TestDevice.waitFor { list.tipTextTv.text.toString() == "暂无任何应用流量信息" && list.tipLayout.visibility == View.VISIBLE }
        assertEquals(View.GONE, list.reqPermissionBtn.visibility)
        assertEquals(View.GONE, list.recyclerView.visibility)
    }

    @Test
    fun switchingPeriodWithinFiveMinutesRefiltersWithoutFetchingAgain() {
        install("Alpha", 20001)
        // One second ago counts as today.
        DeviceNetworkStats.record(20001, 100L shl 20, 0, System.currentTimeMillis() - 1000)
        TestDevice.grantPhonePermission()
        val list = assistant(TestDevice.startMain().get())
        assertEquals(listOf("Alpha 100.00MB 100%"), rows(list, 1))

        // Another 100 MB for the same uid; the row still shows 100 MB after both switches, so the
        // switch re-filters the earlier fetch instead of reading the stats again.
        DeviceNetworkStats.record(20001, 100L shl 20, 0)
        list.currentMonthRbt.performClick()
        list.todayRbt.performClick()
        assertEquals(listOf("Alpha 100.00MB 100%"), rows(list, 1))
    }
}
