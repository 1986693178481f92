/*
 * Exercises the riddle levels. One test plays the easy level from the tool tab through
 * AuditPuzzleActivity to the completion view. It checks the option art, the wrong-answer toast and
 * the pause before each next riddle. The other tests drive RiddleBank directly: each level yields
 * its ten riddles once, then null, then starts again, and switching level restarts a pass. Every
 * test begins from TestDevice.reset.
 */
package com.bytedance.android.activity

import android.view.View
import com.bytedance.android.R
import com.bytedance.android.TestDevice
import com.bytedance.android.TestDevice.idle
import com.bytedance.android.fragment.AuditFragmentTool
import com.bytedance.android.riddle.RiddleBank
import com.bytedance.android.riddle.RiddleBank.Difficulty
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PuzzleTest {
    // The easy level's answers, by the start of each riddle.
    private val easyAnswers = mapOf(
        "耳朵长" to "兔子", "有毛不是" to "猫头鹰", "身穿黑大" to "鸭子", "小小诸葛" to "蜘蛛", "皮黑肉儿" to "墨鱼",
        "头上长角" to "蛇", "像猫不是" to "老虎", "小时穿黑" to "青蛙", "有翼不是" to "蝙蝠", "鼻子像钩" to "大象"
    )

    @Before
    fun setUp() = TestDevice.reset()

    /**
     * The drawable resource the view's background came from, which tells the default, wrong and
     * correct option art apart.
     */
    private fun art(view: View) = shadowOf(view.background).createdFromResId

    @Test
    fun anEasyLevelIsPlayedFromTheToolTabToTheCompletionView() {
        // RiddleBank lives for the process: another level first, so the easy one starts afresh.
        RiddleBank.nextRiddle(Difficulty.HARD)
        val main = TestDevice.startMain().get()
        // The click lets AuditMainActivity's listener show AuditFragmentTool, and idle runs the
        // fragment transaction so its binding exists.
        main.binding.rbTool.performClick()
        idle()
        // single() fails if the tool fragment is absent or present more than once.
        main.supportFragmentManager.fragments.filterIsInstance<AuditFragmentTool>().single().binding!!.easyPuzzles.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AuditPuzzleActivity::class.java.name, intent.component!!.className)
        // The started activity is built by hand from the recorded intent, so it gets exactly the
        // intent the tab sent.
        val puzzle = Robolectric.buildActivity(AuditPuzzleActivity::class.java, intent).setup().get()
        val b = puzzle.binding
        assertEquals("简单", b.tvTitle.text.toString())

        val played = mutableSetOf<String>()
        // A riddle that comes back fails the add below, so a level that never completes cannot
        // loop forever.
        while (b.completedLayout.visibility != View.VISIBLE) {
            val question = b.tvIdiom.text.toString()
            assertTrue(played.add(question))
            // Matches the riddle by the start of its text; single() fails on no match or several.
            val answer = easyAnswers.entries.single { question.startsWith(it.key) }.value
            // The right option is the one whose text ends in "、" and the answer. partition must
            // leave exactly one option on each side.
            val (right, wrong) = listOf(b.tvOptionA, b.tvOptionB).partition { it.text.endsWith("、$answer") }.let { it.first.single() to it.second.single() }
            assertEquals(R.mipmap.audit_puzzle_ans_default, art(right))
            wrong.performClick()
            assertEquals(R.mipmap.audit_puzzle_ans_wrong, art(wrong))
            assertEquals("答错了哦~再看看吧~", ShadowToast.getTextOfLatestToast())
            right.performClick()
            assertEquals(R.mipmap.audit_puzzle_ans_correct, art(right))
            // Choosing the right option puts the wrong one back to default art.
            assertEquals(R.mipmap.audit_puzzle_ans_default, art(wrong))
            // At 900 ms the riddle has not moved on. 100 ms more, 1000 in all, must bring the next
            // riddle or the completion view. Otherwise the same question repeats and the add above
            // fails.
            idle(900)
            assertEquals(question, b.tvIdiom.text.toString())
            idle(100)
        }
        // Ten distinct riddles, one for each key in easyAnswers.
        assertEquals(10, played.size)
        // Completion hides the question area and the options.
        assertEquals(View.GONE, b.puzzleDataLayout.visibility)
        assertEquals(View.GONE, b.tvOptionA.visibility)
        b.backImg.performClick()
        assertTrue(puzzle.isFinishing)
    }

    @Test
    fun eachLevelYieldsItsOwnRiddlesOnceThenNullThenStartsAgain() {
        // Moves the bank to another level, so the first level in the loop below begins a fresh
        // pass whatever ran earlier in this process.
        RiddleBank.nextRiddle(Difficulty.HARD)
        for (level in Difficulty.values()) {
            // The !! fails if any of the ten draws returns null.
            val pass = (1..10).map { RiddleBank.nextRiddle(level)!! }
            assertTrue(pass.all { it.level == level })
            assertEquals(10, pass.toSet().size)
            // The eleventh draw ends the pass with null; the next draw begins a new pass on the
            // same level.
            assertNull(RiddleBank.nextRiddle(level))
            assertEquals(level, RiddleBank.nextRiddle(level)!!.level)
        }
    }

    @Test
    fun switchingLevelStartsAFreshPass() {
        // Four easy draws leave six in the pass. The medium draw then switches level, so the next
        // ten easy draws are all distinct and a null follows, as in a full fresh pass.
        repeat(4) { RiddleBank.nextRiddle(Difficulty.EASY) }
        RiddleBank.nextRiddle(Difficulty.MEDIUM)
        assertEquals(10, (1..10).mapNotNull { RiddleBank.nextRiddle(Difficulty.EASY) }.toSet().size)
        assertNull(RiddleBank.nextRiddle(Difficulty.EASY))
    }
}
