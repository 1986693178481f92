package com.bytedance.android.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bytedance.android.activity.AuditPuzzleActivity
import com.bytedance.android.puzzle.Puzzle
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
                easyPuzzles to Puzzle.Difficulty.EASY,
                ordinaryPuzzles to Puzzle.Difficulty.MEDIUM,
                hardPuzzles to Puzzle.Difficulty.HARD
            ).forEach { (button, level) ->
                button.setOnClickListener {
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
