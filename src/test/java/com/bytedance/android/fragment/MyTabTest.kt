/*
 * Exercises the personal tab, where each entry either opens a page with ACTION_VIEW or shows a
 * DescriptionDialog. ProtocolHelper picks the protocol pages from the PRODUCT_ID metadata. setUp
 * opens the tab before every test so the binding is ready. opened pops one started activity per
 * call, so each click must be followed by exactly one call.
 */
package com.bytedance.android.fragment

import android.content.Intent
import android.widget.TextView
import com.bytedance.android.R
import com.bytedance.android.TestDevice
import com.bytedance.android.databinding.FragmentHomeMyAuditBinding
import com.bytedance.android.libui.ui.activity.AuditMainActivity
import com.bytedance.android.libui.utils.ProtocolHelper
import com.bytedance.android.libui.widget.dialog.DescriptionDialog
import com.tracking.connect.ConnectApplication
import com.tracking.connect.enums.ServeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyTabTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: AuditMainActivity
    private lateinit var my: FragmentHomeMyAuditBinding

    @Before
    fun setUp() {
        TestDevice.reset()
        main = TestDevice.startMain().get()
        main.binding.rbMy.performClick()
        TestDevice.idle()
        my = main.supportFragmentManager.fragments.filterIsInstance<AuditFragmentMy>().single().binding!!
    }

    /**
     * nextStartedActivity removes the intent, so successive calls match successive clicks.
     */
    private fun opened(): Intent = shadowOf(main).nextStartedActivity.also { assertEquals(Intent.ACTION_VIEW, it.action) }

    /**
     * The cast fails the test if the latest dialog is of another type.
     */
    private fun dialogTexts(): List<String> = (ShadowDialog.getLatestDialog() as DescriptionDialog).let { dialog ->
        listOf(R.id.description_title, R.id.description_text).map { dialog.findViewById<TextView>(it).text.toString() }
    }

    @Test
    fun eachEntryOpensItsPageOrShowsItsText() {
        my.privacyPolicyLayout.performClick()
        assertEquals("http://localhost:8080/protocol/individual_privacy.html", opened().dataString)
        my.userServiceAgreementLayout.performClick()
        assertEquals("http://localhost:8080/protocol/individual_user.html", opened().dataString)
        my.goICP.performClick()
        assertEquals("https://beian.miit.gov.cn/", opened().dataString)
        my.aboutUsLayout.performClick()
        assertEquals(listOf("关于我们", "流量统计\n版本 1.0"), dialogTexts())
        my.helpAndFeedbackLayout.performClick()
        assertEquals("帮助与反馈", dialogTexts()[0])
    }

    @Test
    fun theProductIdPicksThePersonalOrACompanyProtocol() {
        // Edits the metadata in the package info the app reads, so each new id takes effect
        // without reinstalling.
        val metaData = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData
        val urls = mutableListOf<String>()
        val collect = object : ProtocolHelper.ProtocolCallback {
            // Keeps only the file name after the last slash.
            override fun onResult(url: String) { urls += url.substringAfterLast('/') }
        }
        // The first id yields the suffixed company pair and the second the plain company pair,
        // privacy before user each time; neither yields the individual pages opened in the other
        // test.
        for (id in listOf("10014", "20000")) {
            metaData.putString("PRODUCT_ID", id)
            ProtocolHelper.loadPrivacyProtocol(app, collect)
            ProtocolHelper.loadUserProtocol(app, collect)
        }
        assertEquals(listOf("company_privacy_xiaomi.html", "company_user_xiaomi.html", "company_privacy.html", "company_user.html"), urls)
    }

    @Test
    fun aProtocolWithoutAnAddressGivesAToast() {
        // Points the connect starter at an app with no protocol addresses; the privacy entry then
        // shows the failure toast and starts nothing.
        ConnectApplication.starter(app).setApp(ServeEnum.AD, "an-app-with-no-protocols")
        my.privacyPolicyLayout.performClick()
        assertEquals("协议地址获取失败，请稍后再试", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
