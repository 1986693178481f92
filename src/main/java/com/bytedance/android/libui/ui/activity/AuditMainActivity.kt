/*
 * Hosts the bottom tabs and shows one fragment per checked radio button. init first gives
 * FragmentSwitcher the fragment manager. It then maps each of the four radio ids to a fragment
 * class for the switcher to show. The first tab is checked last, so the listener is in place and
 * shows the home fragment at start.
 */
package com.bytedance.android.libui.ui.activity

import com.bytedance.android.databinding.AuditHomeActivityNavigationLayoutBinding
import com.bytedance.android.fragment.AuditFragmentAssistant
import com.bytedance.android.fragment.AuditFragmentHome
import com.bytedance.android.fragment.AuditFragmentMy
import com.bytedance.android.fragment.AuditFragmentTool
import com.bytedance.android.libui.R
import com.bytedance.android.libui.utils.FragmentSwitcher

/**
 * The main screen: the bottom tabs show one fragment at a time in content_frame.
 */
class AuditMainActivity : BaseActivity<AuditHomeActivityNavigationLayoutBinding>() {

    override val vB: AuditHomeActivityNavigationLayoutBinding
        get() = AuditHomeActivityNavigationLayoutBinding.inflate(layoutInflater)

    override fun init() {
        FragmentSwitcher.init(supportFragmentManager)
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_connect -> FragmentSwitcher.instance.showFragment(AuditFragmentHome::class.java)
                R.id.rb_assistant -> FragmentSwitcher.instance.showFragment(AuditFragmentAssistant::class.java)
                R.id.rb_tool -> FragmentSwitcher.instance.showFragment(AuditFragmentTool::class.java)
                R.id.rb_my -> FragmentSwitcher.instance.showFragment(AuditFragmentMy::class.java)
            }
        }
        // Checked after the listener is set, so the listener hears it. Checked earlier, the
        // selection would change but no fragment would be shown.
        binding.radioGroup.check(R.id.rb_connect)
    }
}
