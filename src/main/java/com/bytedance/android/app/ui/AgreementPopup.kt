/*
 * Shows the agreement popup and wires its four actions. The two protocol links ask ProtocolHelper
 * for a URL, which OpenUrlCallback opens. Agree records consent and hands control back through
 * onAgree. Disagree closes the popup and finishes the host activity.
 */
package com.bytedance.android.app.ui

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.bytedance.android.app.R
import com.bytedance.android.app.ui.base.BasePopup
import com.bytedance.android.libui.utils.OpenUrlCallback
import com.bytedance.android.libui.utils.ProtocolHelper

/**
 * The user agreement and privacy policy, shown on the splash until the user agrees. Agreeing is
 * stored as sp_is_agree_policy; disagreeing closes the splash.
 */
class AgreementPopup(activity: Activity, private val onAgree: () -> Unit) : BasePopup(activity) {

    init {
        findViewById<View>(R.id.tv_user_agreement).setOnClickListener {
            ProtocolHelper.loadUserProtocol(mActivity, OpenUrlCallback(mActivity))
        }
        findViewById<View>(R.id.tv_privacy_policy).setOnClickListener {
            ProtocolHelper.loadPrivacyProtocol(mActivity, OpenUrlCallback(mActivity))
        }
        findViewById<View>(R.id.tv_agree).setOnClickListener {
            // Consent is stored before onAgree runs, so whatever onAgree starts can already read
            // it as true.
            SPUtils.getInstance().put("sp_is_agree_policy", true)
            dismiss()
            onAgree()
        }
        findViewById<View>(R.id.tv_disagree).setOnClickListener {
            dismiss()
            mActivity.finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.popup_agreement
}
