/*
 * Drives the splash screen and the main screen through Robolectric. The tests cover the
 * first-launch policy popup, the stored agreement flag, the progress bar timing and the four
 * bottom tabs. Every test starts from TestDevice.reset, so stored preferences and device state
 * cannot leak from one test into the next. Time only moves through idle, so each assertion sits
 * after the exact amount of clock the splash needs to reach that state.
 */
package com.bytedance.android.app

import android.content.Intent
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.SPUtils
import com.bytedance.android.TestDevice
import com.bytedance.android.TestDevice.idle
import com.bytedance.android.app.ui.activity.WelcomeActivity
import com.bytedance.android.fragment.AuditFragmentAssistant
import com.bytedance.android.fragment.AuditFragmentHome
import com.bytedance.android.fragment.AuditFragmentMy
import com.bytedance.android.fragment.AuditFragmentTool
import com.bytedance.android.libui.ui.activity.AuditMainActivity
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Before
    fun setUp() = TestDevice.reset()

    /**
     * Builds and shows the splash, then runs 100 ms so the popup or the timer is in place before
     * the test acts.
     */
    private fun launch(): WelcomeActivity {
        // Frames follow the clock, so the splash animation takes its real two seconds.
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        idle(100)
        return activity
    }

    /**
     * Clicks the view with this id in whatever window TestDevice finds showing; the !! fails the
     * test at once if the view is already gone.
     */
    private fun click(id: Int) = TestDevice.shownView(id)!!.performClick()

    @Test
    fun firstLaunchAgreeStoresTheFlagFillsTheBarAndOpensTheMainScreen() {
        val splash = launch()
        // AscribeCallback prints each attribution answer; one request goes out.
        val console = System.out
        // Autoflush makes every line printed during the agree click and the wait after it land in
        // the buffer before it is read.
        val printed = ByteArrayOutputStream().also { System.setOut(PrintStream(it, true)) }
        click(R.id.tv_agree)
        assertTrue(SPUtils.getInstance().getBoolean("sp_is_agree_policy"))
        // 500 ms lets the popup finish closing; the bar must still be at zero then.
        idle(500)
        assertNull(TestDevice.shownView(R.id.tv_agree))
        assertEquals(0, splash.binding.progressBar.progress)
        // The bar starts after one second and then fills in two; nothing opens before that.
        idle(2000)
        // Restores the console before asserting, so a failed count does not leave later output
        // captured.
        System.setOut(console)
        assertEquals(1, Regex("ascribe ok").findAll(printed.toString()).count())
        // About 2500 ms after agree nothing has started yet; after the next 1100 ms, about 3600 ms
        // in total, the bar is full and the main screen is open.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        idle(1100)
        assertEquals(100, splash.binding.progressBar.progress)
        // nextStartedActivity removes the intent it returns, so the null check that follows proves
        // exactly one start.
        assertEquals(AuditMainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun firstLaunchLinksOpenTheProtocolsAndDisagreeClosesTheSplash() {
        val splash = launch()
        // User agreement is clicked first and privacy second, so the privacy page is popped first.
        click(R.id.tv_user_agreement)
        click(R.id.tv_privacy_policy)
        // Robolectric hands back the most recent start first.
        val privacy = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals("http://localhost:8080/protocol/individual_privacy.html", privacy.dataString)
        assertEquals("http://localhost:8080/protocol/individual_user.html", shadowOf(splash).nextStartedActivity.dataString)

        // Disagree finishes the splash and starts nothing, even after 3000 ms of further clock,
        // and the flag stays false.
        click(R.id.tv_disagree)
        idle(500)
        assertNull(TestDevice.shownView(R.id.tv_disagree))
        assertTrue(splash.isFinishing)
        idle(3000)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(SPUtils.getInstance().getBoolean("sp_is_agree_policy"))
    }

    @Test
    fun laterLaunchSkipsThePopupAndOpensTheMainScreen() {
        // Presets the flag a previous agree would have stored.
        SPUtils.getInstance().put("sp_is_agree_policy", true)
        val splash = launch()
        assertNull(TestDevice.shownView(R.id.tv_agree))
        // 2100 ms after launch is enough for the main screen to open when no popup is shown.
        idle(2100)
        assertEquals(AuditMainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun eachTabShowsItsFragmentAndHidesTheOthers() {
        val main = TestDevice.startMain().get()
        val tabs = listOf(
            main.binding.rbConnect to AuditFragmentHome::class.java,
            main.binding.rbAssistant to AuditFragmentAssistant::class.java,
            main.binding.rbTool to AuditFragmentTool::class.java,
            main.binding.rbMy to AuditFragmentMy::class.java
        )
        // Collects the classes of the visible fragments, so each check sees exactly one class in
        // the list.
        fun shown(): List<Class<out Fragment>> = main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }
        assertEquals(listOf(AuditFragmentHome::class.java), shown())
        // Visits tabs two to four and then returns to the first, so going back to an already
        // created fragment is covered too.
        for ((tab, fragment) in tabs.drop(1) + tabs.first()) {
            tab.performClick()
            idle()
            assertEquals(listOf(fragment), shown())
        }
        // Four fragments after five clicks shows that each fragment is kept and reused, not added
        // again on every visit.
        assertEquals(4, main.supportFragmentManager.fragments.size)
    }
}
