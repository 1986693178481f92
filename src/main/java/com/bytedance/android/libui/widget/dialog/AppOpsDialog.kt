package com.bytedance.android.libui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.bytedance.android.databinding.AppOpsDialogCustomBinding

/**
 * Explains the usage-access permission; confirm runs onConsent (which opens the settings) and
 * closes, cancel only closes.
 */
class AppOpsDialog(context: Context, private val onConsent: () -> Unit) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = AppOpsDialogCustomBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.confirmButton.setOnClickListener {
            onConsent()
            dismiss()
        }
        binding.cancel.setOnClickListener { dismiss() }
    }
}
