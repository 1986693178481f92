/*
 * Checks the home tab: the enable button walking through SIM, usage access and phone permission,
 * the device totals for today and this month, the limit dialog and its input rules, and
 * FileSizeFormatter. The telephony and app-ops shadows are fields, so each test can set them
 * before startMain. The fragment checks the device again on resume, so a change made after start
 * needs controller.pause().resume(). Traffic recorded under different uids is summed into one
 * device total.
 */
package com.bytedance.android.fragment

import android.Manifest
import android.app.AppOpsManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Process
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import com.bytedance.android.R
import com.bytedance.android.TestDevice
import com.bytedance.android.audit.AuditLimitDialog
import com.bytedance.android.databinding.AuditFragmentHomeBinding
import com.bytedance.android.libui.ui.activity.AuditMainActivity
import com.bytedance.android.libui.utils.FileSizeFormatter
import com.bytedance.android.libui.utils.PreferenceUtils
import com.bytedance.android.libui.widget.dialog.AppOpsDialog
import com.bytedance.android.libui.widget.dialog.DescriptionDialog
import java.util.Calendar
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.device.DeviceNetworkStats

@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    private val app = RuntimeEnvironment.getApplication()
    private val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
    private val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))

    @Before
    fun setUp() = TestDevice.reset()

    /**
     * Home is the tab shown at start, so no tab click is needed.
     */
    private fun home(main: AuditMainActivity): AuditFragmentHomeBinding =
        main.supportFragmentManager.fragments.filterIsInstance<AuditFragmentHome>().single().binding!!

    /**
     * Sets the usage-access mode for this app's own uid and package, which is what the fragment
     * checks.
     */
    private fun usageAccess(mode: Int) =
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)

    @Test
    fun enableButtonAsksForEachMissingRequirementInTurn() {
        // Gives the package manager an activity for the usage-access settings intent, so the start
        // from the guide dialog resolves.
        val settings = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.fromParts("package", app.packageName, null))
        shadowOf(app.packageManager).addResolveInfoForIntent(settings, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "UsageAccess" }
        })
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT)
        usageAccess(AppOpsManager.MODE_IGNORED)
        val controller = TestDevice.startMain()
        val main = controller.get()
        val home = home(main)

        // Missing SIM is checked first and answered with a toast only.
        home.btnEnable.performClick()
        assertEquals("无法提供流量信息，请插入SIM卡", ShadowToast.getTextOfLatestToast())

        telephony.setSimState(TelephonyManager.SIM_STATE_READY)
        home.btnEnable.performClick()
        // With a SIM present, usage access is next: confirming the guide closes it and opens the
        // usage-access settings.
        val guide = ShadowDialog.getLatestDialog() as AppOpsDialog
        guide.findViewById<View>(R.id.confirm_button).performClick()
        assertFalse(guide.isShowing)
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(main).nextStartedActivity.action)

        // Two refusals of the system request, each with the description beside it; then a toast.
        usageAccess(AppOpsManager.MODE_ALLOWED)
        repeat(2) {
            home.btnEnable.performClick()
            val description = ShadowDialog.getLatestDialog() as DescriptionDialog
            assertTrue(description.isShowing)
            // Each request asks for READ_PHONE_STATE and nothing else.
            assertArrayEquals(arrayOf(Manifest.permission.READ_PHONE_STATE), shadowOf(main).lastRequestedPermission.requestedPermissions)
            TestDevice.refuseLastPermissionRequest(main)
            assertFalse(description.isShowing)
        }
        // After two refusals the button shows a toast, and the latest dialog, the description,
        // stays closed.
        home.btnEnable.performClick()
        assertEquals("请手动授予电话权限", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        TestDevice.grantPhonePermission()
        // Resuming checks the device again; once all three requirements are met, the button is
        // hidden.
        controller.pause().resume()
        assertEquals(View.GONE, home.btnEnable.visibility)
    }

    @Test
    fun aStoredRefusalCountOfTwoGivesTheToastWithoutAsking() {
        // Storing 2 under the refusal key before start gives the toast on the first click with no
        // request made, so the count survives relaunch.
        PreferenceUtils.put(app, "connect_permission_frequency", 2)
        val main = TestDevice.startMain().get()
        home(main).btnEnable.performClick()
        assertEquals("请手动授予电话权限", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(main).lastRequestedPermission)
    }

    @Test
    fun showsTheDevicesMobileBytesOfTodayAndOfThisMonth() {
        TestDevice.grantPhonePermission()
        val now = System.currentTimeMillis()
        val monthStart = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 1)
        }.timeInMillis
        // Today uid 10001 has 300 + 100 = 400 MB; uid 10002 adds 600 MB at month start, so the
        // month total is 1000 MB, and on the first of the month today is also 1000 MB.
        DeviceNetworkStats.record(10001, 300L shl 20, 100L shl 20, now - 1000)
        DeviceNetworkStats.record(10002, 500L shl 20, 100L shl 20, monthStart)
        val firstOfMonth = Calendar.getInstance()[Calendar.DAY_OF_MONTH] == 1
        val main = TestDevice.startMain().get()
        val home = home(main)

        assertEquals(View.GONE, home.btnEnable.visibility)
        assertEquals(if (firstOfMonth) "1000.00MB" else "400.00MB", home.tvUsed.text.toString())
        home.tvThisMonth.performClick()
        assertEquals("1000.00MB", home.tvUsed.text.toString())
        assertEquals("本月已使用", home.tvDesc.text.toString())
        // createdFromResId shows which mipmap drew each tab background; selecting a tab swaps the
        // two pairs.
        assertEquals(R.mipmap.audit_cur_month_selected, shadowOf(home.tvThisMonth.background).createdFromResId)
        assertEquals(R.mipmap.audit_cur_day_unselected, shadowOf(home.tvThisDay.background).createdFromResId)
        home.tvThisDay.performClick()
        assertEquals("今日已使用", home.tvDesc.text.toString())
        assertEquals(R.mipmap.audit_cur_day_selected, shadowOf(home.tvThisDay.background).createdFromResId)
        assertEquals(R.mipmap.audit_cur_month_unselected, shadowOf(home.tvThisMonth.background).createdFromResId)
    }

    @Test
    fun savedLimitsShowAsLimitTextsAndUsedPercentHeldAtOneHundred() {
        TestDevice.grantPhonePermission()
        // 512 MB used today, which also counts toward this month.
        DeviceNetworkStats.record(10001, 512L shl 20, 0, System.currentTimeMillis() - 1000)
        val home = home(TestDevice.startMain().get())
        // The default layout stays visible while no limits are saved.
        assertEquals(View.VISIBLE, home.defaultConfigLayout.visibility)

        home.btnGoConfig.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AuditLimitDialog
        // Limits are entered in GB: 2 GB a month and 0.25 GB a day, shown as 256.00MB.
        dialog.findViewById<EditText>(R.id.edt_month_limit).setText("2")
        dialog.findViewById<EditText>(R.id.edt_day_limit).setText("0.25")
        dialog.findViewById<View>(R.id.confirm_button).performClick()

        assertFalse(dialog.isShowing)
        assertEquals(View.GONE, home.defaultConfigLayout.visibility)
        assertEquals(View.VISIBLE, home.configResultLayout.visibility)
        assertEquals("上限：2.00GB", home.tvConfigMonth.text.toString())
        // 512 MB of 2048 MB is 25%; 512 MB of 256 MB is 200%, which is held at 100.
        assertEquals(25, home.pbMonthUsed.progress)
        assertEquals("已经使用25%", home.tvConfigMonthUsedPercent.text.toString())
        assertEquals("上限：256.00MB", home.tvConfigDay.text.toString())
        assertEquals(100, home.pbDayUsed.progress)
        assertEquals("已经使用100%", home.tvConfigDayUsedPercent.text.toString())
    }

    @Test
    fun limitEntryKeepsTheDialogOpenWhenEmptyAndRefusesValuesOver999() {
        TestDevice.grantPhonePermission()
        val home = home(TestDevice.startMain().get())
        home.btnGoConfig2.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AuditLimitDialog
        val month = dialog.findViewById<EditText>(R.id.edt_month_limit)
        // Confirming with both fields empty keeps the dialog open.
        dialog.findViewById<View>(R.id.confirm_button).performClick()
        assertTrue(dialog.isShowing)

        // 1000 is over the 999 cap, so the entry is refused and the field keeps its earlier empty
        // text.
        month.setText("1000")
        assertEquals("", month.text.toString())
        // Deleting the point would leave 9999, over the cap, so the text stays.
        month.setText("99.99")
        month.text.delete(2, 3)
        assertEquals("99.99", month.text.toString())
        // 999 is accepted; the day field stays empty and reads 0, the same as the default passed
        // to get.
        month.setText("999")
        dialog.findViewById<View>(R.id.confirm_button).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(999f, PreferenceUtils.get(app, "month_limit", 0f))
        assertEquals(0f, PreferenceUtils.get(app, "day_limit", 0f))
    }

    @Test
    fun bytesAreFormattedIn1024BasedUnits() {
        // Below 1024 whole bytes are shown; above that, two decimals in the largest unit up to GB:
        // 1536 B is 1.50KB, 5 shl 29 is 2.5 × 2^30, so 2.50GB, and 2^41 stays as 2048.00GB with no
        // larger unit.
        assertEquals("0B", FileSizeFormatter.format(0))
        assertEquals("1023B", FileSizeFormatter.format(1023))
        assertEquals("1.50KB", FileSizeFormatter.format(1536))
        assertEquals("1.00MB", FileSizeFormatter.format(1L shl 20))
        assertEquals("2.50GB", FileSizeFormatter.format(5L shl 29))
        assertEquals("2048.00GB", FileSizeFormatter.format(1L shl 41))
    }
}
