package com.bytedance.android.libui.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

/**
 * Sets the content from the binding that vB creates, then calls init().
 */
abstract class BaseActivity<VB : ViewBinding> : FragmentActivity() {

    lateinit var binding: VB
    lateinit var mActivity: Activity

    /**
     * Creates a new binding on each read; onCreate reads it once.
     */
    abstract val vB: VB

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both fields are set before init() runs, so subclasses can use mActivity and binding
        // there.
        mActivity = this
        binding = vB
        setContentView(binding.root)
        init()
    }

    /**
     * The activity is started from the given context with no extra flags.
     */
    fun openActivity(context: Context, cls: Class<*>) {
        context.startActivity(Intent(context, cls))
    }

    /**
     * Must be called before the activity is STARTED, as every activity-result registration.
     */
    fun registerStartActResult(callback: (ActivityResult) -> Unit): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { callback(it) }
}
