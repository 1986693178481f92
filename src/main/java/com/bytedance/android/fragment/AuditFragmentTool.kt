/*
 * Binds three difficulty buttons, each of which opens AuditPuzzleActivity with the chosen
 * RiddleBank difficulty passed as an extra.
 */
package com.bytedance.android.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bytedance.android.activity.AuditPuzzleActivity
import com.bytedance.android.riddle.RiddleBank
import com.bytedance.android.databinding.AuditFragmentToolBinding
import com.bytedance.android.libui.ui.fragment.AppBaseFragment

class AuditFragmentTool : AppBaseFragment<AuditFragmentToolBinding>() {
    override fun inflateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): AuditFragmentToolBinding = AuditFragmentToolBinding.inflate(inflater)

    override fun init() {
        binding?.apply {

            // Set up click listeners for the puzzle buttons
            listOf(
                easyPuzzles to RiddleBank.Difficulty.EASY,
                ordinaryPuzzles to RiddleBank.Difficulty.MEDIUM,
                hardPuzzles to RiddleBank.Difficulty.HARD
            ).forEach { (button, level) ->
                button.setOnClickListener {
                    // The level goes under the "pLevel" extra as its enum ordinal, so reordering
                    // Difficulty's constants changes which level the activity receives.
                    Intent(requireContext(), AuditPuzzleActivity::class.java)
                        .also { intent ->
                            intent.putExtra("pLevel", level.ordinal)
                        }.let { intent ->
                            startActivity(intent)
                        }
                }
            }
        }
    }
}
