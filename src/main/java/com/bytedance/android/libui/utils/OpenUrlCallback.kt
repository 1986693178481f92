package com.bytedance.android.libui.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/**
 * Opens the protocol URL that ProtocolHelper delivers in a browser; an empty URL gives a toast.
 */
class OpenUrlCallback(private val context: Context) : ProtocolHelper.ProtocolCallback {
    override fun onResult(url: String) {
        // ProtocolHelper delivers an empty URL when it has none. Nothing is opened then.
        if (url.isEmpty()) {
            Toast.makeText(context, "协议地址获取失败，请稍后再试", Toast.LENGTH_SHORT).show()
            return
        }
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
