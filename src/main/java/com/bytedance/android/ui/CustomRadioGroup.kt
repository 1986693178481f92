package com.bytedance.android.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup

/**
 * The bottom navigation's radio group, inflated from XML.
 */
class CustomRadioGroup(context: Context, attrs: AttributeSet? = null) : RadioGroup(context, attrs)
