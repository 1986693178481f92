package com.bytedance.android.libui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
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
        // Full width: a wrap-content dialog window would squeeze the content to nothing.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // These lookups work only after setContentView. onCreate runs on the first show, so title
        // and text are set then.
        findViewById<TextView>(R.id.description_title).text = title
        findViewById<TextView>(R.id.description_text).text = description
    }
}
