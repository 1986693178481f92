/*
 * Splash screen that, once the user has agreed to the policy, sends an attribution request and
 * runs a two-second progress bar. When the bar finishes, it opens AuditMainActivity and closes
 * itself. The agreement flag stored in SPUtils decides whether start runs at once or only after
 * AgreementPopup's callback. The running animator is kept in objectAnimator, so a new run can
 * replace it and onDestroy can detach it.
 */
package com.bytedance.android.app.ui.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.view.animation.AccelerateDecelerateInterpolator
import com.blankj.utilcode.util.SPUtils
import com.bytedance.android.app.databinding.ActivityWelcomeBinding
import com.bytedance.android.app.ui.AgreementPopup
import com.bytedance.android.libui.ui.activity.AuditMainActivity
import com.bytedance.android.libui.ui.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.tracking.connect.ConnectAppUser
import com.tracking.connect.dto.AttributionDto
import java.util.concurrent.TimeUnit

class WelcomeActivity : BaseActivity<ActivityWelcomeBinding>() {
    private var objectAnimator: ObjectAnimator? = null
    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()

        if (SPUtils.getInstance().getBoolean("sp_is_agree_policy", false)) {
            start()
        } else {
            // The popup's callback waits 1000 ms on the main looper before starting, so start runs
            // on the UI thread.
            AgreementPopup(mActivity) {
                Handler(Looper.getMainLooper()).postDelayed({
                    start()
                }, 1000)
            }.show()
        }

        // Passing 0 for both animations turns off the window transition for this screen.
        overridePendingTransition(0, 0)
    }

    override val vB: ActivityWelcomeBinding
        get() = ActivityWelcomeBinding.inflate(layoutInflater)

    private fun start() {

        doAscribe()

        startProgress()
    }

    private fun doAscribe() {
        // attribution request without device identifiers
        val attributionDto = AttributionDto()
        attributionDto.mac = null
        attributionDto.imei = ""
        attributionDto.oaid = ""
        ConnectAppUser.attributionAccurate(
            attributionDto,
            AscribeCallback()
        )
    }

    private fun startProgress() {
        // Cancels any running animator first so two animations never drive the bar and open the
        // main screen twice. Android calls onAnimationEnd after a cancel too, so the listeners go
        // first.
        objectAnimator?.removeAllListeners()
        objectAnimator?.cancel()

        binding.progressBar.progress = 0

        // 2 seconds is 2000 ms for the bar's run from 0 to 100.
        val duration = TimeUnit.SECONDS.toMillis(2)
        val objectAnimator = ObjectAnimator.ofInt(binding.progressBar, "progress", 0, 100)
            .setDuration(duration)
        objectAnimator.interpolator = AccelerateDecelerateInterpolator()

        objectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                // nothing
            }

            override fun onAnimationEnd(animator: Animator) {
                // Runs only if the listener is still attached when the animation ends;
                // startProgress and onDestroy both detach it.
                openActivity()
            }

            override fun onAnimationCancel(animator: Animator) {
                // nothing
            }

            override fun onAnimationRepeat(animator: Animator) {
                // nothing
            }
        })

        this.objectAnimator = objectAnimator
        objectAnimator.start()
    }

    private fun openActivity() {
        openActivity(
            mActivity,
            AuditMainActivity::class.java
        )
        // Finishing here keeps the splash screen off the back stack.
        mActivity.finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        // With the listener removed, an animation that ends after destruction no longer opens the
        // main screen.
        objectAnimator?.removeAllListeners()
    }
}
