package com.bytedance.android.libui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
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
        // Full width: a wrap-content dialog window would squeeze the content to nothing.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.confirmButton.setOnClickListener {
            // onConsent runs before the dialog closes, so it runs even if dismissing fails.
            onConsent()
            dismiss()
        }
        binding.cancel.setOnClickListener { dismiss() }
    }
}
