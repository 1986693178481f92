/*
 * Shows one fragment at a time in R.id.content_frame through a shared instance that init must
 * create before use. It adds the requested fragment class if no fragment of that class exists. It
 * then shows that class and hides all the others in a single transaction.
 */
package com.bytedance.android.libui.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.bytedance.android.libui.R

/**
 * 显示切换
 * 此工具类需要在 activity onCreate 初始化，在 activity 被回收时为 fragment 创建新的引用。
 * container 需要设置 id 为 R.id.content_frame
 */
class FragmentSwitcher(private val fragmentManager: FragmentManager) {
    companion object {
        /**
         * Reading this before init runs throws UninitializedPropertyAccessException.
         */
        lateinit var instance: FragmentSwitcher
        var currentFragment: Fragment? = null

        fun init(manager: FragmentManager) {
            instance = FragmentSwitcher(manager)
        }
    }

    fun <T : Fragment> showFragment(fragmentClass: Class<T>) {
        val transition = fragmentManager.beginTransaction()
        // Matches by class name, so at most one instance per class is added; newInstance needs a
        // public no-argument constructor.
        if (fragmentManager.fragments.none { it::class.java.name == fragmentClass.name }) {
            transition.add(R.id.content_frame, fragmentClass.newInstance())
        }
        // Iterates only fragments already committed, so a fragment added above is neither shown
        // nor hidden here and keeps its default state.
        fragmentManager.fragments.forEach {
            if (it::class.java.name == fragmentClass.name) {
                transition.show(it)
                transition.setMaxLifecycle(it, Lifecycle.State.RESUMED)
            } else {
                transition.hide(it)
                // Hidden fragments are held at STARTED, so they receive onPause while the shown
                // one stays RESUMED.
                transition.setMaxLifecycle(it, Lifecycle.State.STARTED)
            }
        }
        // commitNow throws IllegalStateException once the activity has saved its state; the retry
        // commits anyway and accepts that the change may be lost.
        try {
            transition.commitNow()
        } catch (e: IllegalStateException) {
            transition.commitNowAllowingStateLoss()
            e.printStackTrace()
        }
    }
}
