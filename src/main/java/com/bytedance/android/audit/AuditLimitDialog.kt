/*
 * Dialog that edits a monthly and a daily limit, stored as floats in preferences. onCreate sets up
 * the window, caps both inputs with MaxValueInputFilter(999.0), and prefills each field when its
 * stored value is positive. Confirm saves each positive parsed value, then calls onFinish and
 * dismisses; cancel only dismisses.
 */
package com.bytedance.android.audit

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import com.bytedance.android.databinding.AuditDialogConfigLimitBinding
import com.bytedance.android.libui.utils.MaxValueInputFilter
import com.bytedance.android.libui.utils.PreferenceUtils

/**
 * 自定义额度设置弹框
 */

class AuditLimitDialog(context: Context, private val onFinish: () -> Unit) : Dialog(context) {

    /**
     * Assigned in onCreate; the click handlers that read it are attached only after that.
     */
    private lateinit var binding: AuditDialogConfigLimitBinding

    @SuppressLint("DefaultLocale")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AuditDialogConfigLimitBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false)

        configureWindow()

        // The cast assumes each key holds a Float; the 0f default stands for no limit yet and
        // leaves the field blank.
        val currentMonthLimit = PreferenceUtils.get(context, MONTH_LIMIT_KEY, 0f) as Float
        val currentDayLimit = PreferenceUtils.get(context, DAY_LIMIT_KEY, 0f) as Float

        binding.apply {
            confirmButton.setOnClickListener { onConfirmClicked(it) }
            cancelButton.setOnClickListener { onCancelClicked(it) }

            // One filter array is shared by both fields, so both have the same cap.
            val inputFilter = arrayOf<InputFilter>(MaxValueInputFilter(999.0))
            edtMonthLimit.filters = inputFilter
            edtDayLimit.filters = inputFilter

            if (currentMonthLimit > 0) {
                // For example, a stored 12.5 is shown as "12.50", formatted with the default
                // locale.
                edtMonthLimit.setText(String.format("%.2f", currentMonthLimit))
            }
            if (currentDayLimit > 0) {
                edtDayLimit.setText(String.format("%.2f", currentDayLimit))
            }
        }
    }

    private fun onConfirmClicked(view: View) {
        saveLimits()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun saveLimits(): AuditDialogConfigLimitBinding {
        binding.apply {
            // When both fields are empty, the method returns without saving or dismissing, so the
            // dialog stays open.
            if (TextUtils.isEmpty(edtMonthLimit.text) && TextUtils.isEmpty(edtDayLimit.text)) {
                return this
            }
            val monthLimit = edtMonthLimit.text.toString().toDoubleOrNull()
            val dayLimit = edtDayLimit.text.toString().toDoubleOrNull()

            if (monthLimit == null && dayLimit == null) {
                return this
            }

            // Zero or negative values are skipped and the old stored value is kept. For example,
            // month "0" and day "5" saves only the day limit.
            monthLimit?.toFloat()?.let {
                if (it > 0) {
                    PreferenceUtils.put(context, MONTH_LIMIT_KEY, it)
                }
            }

            dayLimit?.toFloat()?.let {
                if (it > 0) {
                    PreferenceUtils.put(context, DAY_LIMIT_KEY, it)
                }
            }

            // Reached once at least one field parses, even if neither value was positive and
            // nothing was written.
            onFinish()
            dismiss()
        }
        return binding
    }

    private fun configureWindow() {
        val window: Window = window!!
        val params = window.attributes.apply {
            gravity = Gravity.CENTER
        }

        // The 80-pixel left and right insets on a transparent background keep the full-width
        // window away from the screen edges.
        window.setBackgroundDrawable(
            InsetDrawable(ColorDrawable(Color.TRANSPARENT), 80, 0, 80, 0)
        )

        params.width = MATCH_PARENT
        params.height = WRAP_CONTENT
        window.attributes = params
    }

    /**
     * Shared by the prefill read in onCreate and the writes in saveLimits.
     */
    private companion object {
        const val MONTH_LIMIT_KEY = "month_limit"
        const val DAY_LIMIT_KEY = "day_limit"
    }
}
