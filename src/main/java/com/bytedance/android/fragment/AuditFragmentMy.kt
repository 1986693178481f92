/*
 * Builds the "my" tab, where each row of the binding acts on click. The privacy and user-agreement
 * rows fetch a URL through ProtocolHelper and open it with OpenUrlCallback. The filing row opens
 * ICP_URL in a browser, and the about and help rows show a DescriptionDialog. Listeners are set in
 * init, which AppBaseFragment calls after the view is created, while binding is non-null.
 */
package com.bytedance.android.fragment

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bytedance.android.databinding.FragmentHomeMyAuditBinding
import com.bytedance.android.libui.ui.fragment.AppBaseFragment
import com.bytedance.android.libui.utils.OpenUrlCallback
import com.bytedance.android.libui.utils.ProtocolHelper
import com.bytedance.android.libui.widget.dialog.DescriptionDialog

class AuditFragmentMy : AppBaseFragment<FragmentHomeMyAuditBinding>() {
    /**
     * Inflates without the container, so the root gets no layout params from the fragment's
     * parent.
     */
    override fun inflateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentHomeMyAuditBinding = FragmentHomeMyAuditBinding.inflate(inflater)

    override fun init() {
        binding?.apply {
            privacyPolicyLayout.setOnClickListener {
                ProtocolHelper.loadPrivacyProtocol(requireContext(), OpenUrlCallback(requireContext()))
            }
            userServiceAgreementLayout.setOnClickListener {
                ProtocolHelper.loadUserProtocol(requireContext(), OpenUrlCallback(requireContext()))
            }
            goICP.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ICP_URL)))
            }
            aboutUsLayout.setOnClickListener {
                val context = requireContext()
                // The label comes from the manifest's application entry and the version from
                // versionName of this installed package. Both are joined on two lines as the about
                // dialog's text.
                val appName = context.applicationInfo.loadLabel(context.packageManager)
                val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
                DescriptionDialog(context, "关于我们", "$appName\n版本 $version").show()
            }
            helpAndFeedbackLayout.setOnClickListener {
                DescriptionDialog(requireContext(), "帮助与反馈", HELP_TEXT).show()
            }
        }
    }

    private companion object {
        // The public ICP filing site, where the app's filing number can be looked up.
        const val ICP_URL = "https://beian.miit.gov.cn/"
        /**
         * Three numbered help lines joined by newlines, shown as the help dialog's body.
         */
        const val HELP_TEXT = "1. 首页查看今日和本月的手机流量，可设置每日和每月流量上限。\n" +
                "2. 应用流量页查看各应用使用的手机流量。\n" +
                "3. 查看流量需授予使用情况访问权限和电话权限。"
    }
}
