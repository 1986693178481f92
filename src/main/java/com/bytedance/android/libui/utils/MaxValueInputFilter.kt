package com.bytedance.android.libui.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * 限制输入的数字不大于最大值
 */
class MaxValueInputFilter(private val maxValue: Double) : InputFilter {
    /**
     * Returning null accepts the edit unchanged; returning "" drops it.
     */
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        // The text as it would read after the edit: dest with [dstart, dend) replaced by
        // source[start, end).
        val newVal = StringBuilder()
            .append(dest.toString().substring(0, dstart))
            .append(source?.subSequence(start, end))
            .append(dest.toString().substring(dend)).toString()
        // With maxValue 100, typing "5" after "10" gives "105" and is refused. Text that does not
        // parse, such as an empty field, is refused too.
        return try {
            val input = newVal.toDouble()
            if (input <= maxValue) {
                null
            } else {
                ""
            }
        } catch (e: NumberFormatException) {
            ""
        }
    }
}
