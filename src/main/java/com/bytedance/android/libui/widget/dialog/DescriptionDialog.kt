package com.bytedance.android.libui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.bytedance.android.libui.R

/**
 * Shows a title and a text, e.g. why a permission is asked for.
 */
class DescriptionDialog(
    context: Context,
    private val title: String,
    private val description: String
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_description)
        findViewById<TextView>(R.id.description_title).text = title
        findViewById<TextView>(R.id.description_text).text = description
    }
}
