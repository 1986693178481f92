/*
 * Runs a two-option quiz. It reads a difficulty index from the launching intent, asks RiddleBank
 * for the next riddle of that difficulty, and shows its question and two labelled options. Tapping
 * an option marks it with a correct or wrong background. A wrong answer shows a toast and lets the
 * user try again. A correct answer locks input for one second and then reloads through the same
 * setup path. When no riddle is left, the quiz views are hidden and the completion layout is
 * shown.
 */
package com.bytedance.android.activity

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.bytedance.android.R
import com.bytedance.android.databinding.AuditActivityPuzzlesBinding
import com.bytedance.android.libui.ui.activity.BaseActivity
import com.bytedance.android.riddle.RiddleBank
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AuditPuzzleActivity : BaseActivity<AuditActivityPuzzlesBinding>(){

    // 用户当前选中的选项索引
    private var selectedOptionIndex: Int? = null

    override fun init() {
        setupUI()
    }

    /**
     * The getter inflates a new binding on every access, so each read returns a different
     * instance.
     */
    override val vB: AuditActivityPuzzlesBinding
        get() = AuditActivityPuzzlesBinding.inflate(layoutInflater)

    private fun setupUI() {
        // 设置沉浸式状态栏
        ImmersionBar.with(this)
            .init()

        binding.backImg.setOnClickListener { finish() }

        setupIdiomChallenge()
    }

    private var currentToast: Toast? = null

    /**
     * Cancelling the previous toast first means repeated wrong taps replace the message instead of
     * queueing several.
     */
    private fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        currentToast?.cancel()
        currentToast = Toast.makeText(this, message, duration).also { it.show() }
    }

    /**
     * Cancels any visible toast so it does not stay on screen after the activity ends.
     */
    override fun onDestroy() {
        super.onDestroy()
        currentToast?.cancel()
        currentToast = null
    }

    /**
     * Set to false between a correct answer and the loading of the next riddle; handleOptionClick
     * checks it before doing anything.
     */
    private var isInteractionEnabled = true

    private fun setupIdiomChallenge() {
        // A missing extra gives 0, the first Difficulty; an index outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        val level = intent.getIntExtra("pLevel", 0)
        val difficulty = RiddleBank.Difficulty.values()[level]
        binding.tvTitle.text = difficulty.cnName

        // A null result means no riddle remains for this difficulty, and the early return skips
        // the option setup.
        val currentIdiom = RiddleBank.nextRiddle(difficulty) ?: run {
            showComplete()
            return
        }

        displayIdiomQuestion(currentIdiom)
        setupOptionButtons(currentIdiom)
    }

    private fun displayIdiomQuestion(riddle: RiddleBank.Idiom) = binding.apply {
        tvIdiom.text = riddle.question
    }

    private fun setupOptionButtons(riddle: RiddleBank.Idiom) = binding.apply {
        listOf(tvOptionA, tvOptionB).also { buttons ->
            resetAllButtons(buttons)

            buttons.forEachIndexed { index, button ->
                button.text = "${'A' + index}、${riddle.options[index]}"
                button.setOnClickListener {
                    handleOptionClick(button, index, riddle)
                }
            }
        }
    }

    private fun resetAllButtons(buttons: List<TextView>) {
        buttons.forEach { button ->
            setDefaultBackground(button)
        }
        selectedOptionIndex = null
    }

    private fun handleOptionClick(
        selectedButton: TextView,
        selectedIndex: Int,
        riddle: RiddleBank.Idiom
    ) {
        if (!isInteractionEnabled) return

        // Keeps only one option highlighted: the earlier pick goes back to the default background
        // before the new one is marked.
        selectedOptionIndex?.let { previousIndex ->
            setDefaultBackground(getOptionButton(previousIndex))
        }
        selectedOptionIndex = selectedIndex

        // Correctness is decided by comparing the tapped option's value with correctAnswer using
        // structural equality.
        val isCorrect = riddle.options[selectedIndex] == riddle.correctAnswer
        setAnswerBackground(selectedButton, isCorrect)

        if (isCorrect) {
            handleCorrectAnswer()
        } else {
            showToast("答错了哦~再看看吧~")
        }
    }

    private fun getOptionButton(index: Int) = with(binding) {
        when (index) {
            0 -> tvOptionA
            1 -> tvOptionB
            else -> throw IllegalArgumentException("Invalid option index: $index")
        }
    }

    private fun setDefaultBackground(button: TextView) {
        button.setBackgroundResource(R.mipmap.audit_puzzle_ans_default)
    }

    private fun setAnswerBackground(button: TextView, isCorrect: Boolean) {
        val resId = if (isCorrect) R.mipmap.audit_puzzle_ans_correct
        else R.mipmap.audit_puzzle_ans_wrong
        button.setBackgroundResource(resId)
    }

    /**
     * The coroutine belongs to lifecycleScope, so it is cancelled if the activity is destroyed
     * during the 1000 ms delay; otherwise it reloads with the same intent level.
     */
    private fun handleCorrectAnswer() {
        isInteractionEnabled = false // 禁用交互
        lifecycleScope.launch {
            delay(1000)
            setupIdiomChallenge()
            isInteractionEnabled = true // 重新启用交互
        }
    }

    private fun showComplete() = binding.apply {
        completedLayout.visibility = View.VISIBLE

        puzzleDataLayout.visibility = View.GONE
        tvOptionA.visibility = View.GONE
        tvOptionB.visibility = View.GONE
    }
}
