package com.bytedance.android.libui.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * 限制输入的数字不大于最大值
 */
class MaxValueInputFilter(private val maxValue: Double) : InputFilter {
    /**
     * Returning null accepts the edit unchanged; returning the replaced part of dest drops it, which
     * for an insertion is "".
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
        // With maxValue 100, typing "5" after "10" gives "105" and is refused, as is deleting the
        // point of "99.9". Typing that leaves text which does not parse is dropped, but a deletion
        // goes through, so the field can be emptied.
        return try {
            val input = newVal.toDouble()
            if (input <= maxValue) {
                null
            } else {
                dest?.subSequence(dstart, dend)
            }
        } catch (e: NumberFormatException) {
            ""
        }
    }
}
