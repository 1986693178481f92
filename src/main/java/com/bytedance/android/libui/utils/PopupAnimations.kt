/*
 * Builds a new Animation on each call. show grows from 80% to full size while fading in, and
 * dismiss does the reverse. Both pivot on the view's centre over 200 ms.
 */
package com.bytedance.android.libui.utils

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation

/**
 * The popups' show and dismiss animations: a fade with a slight scale from the centre.
 */
object PopupAnimations {
    private const val DURATION = 200L

    @JvmStatic
    fun showAnimation(): Animation = animation(0.8f, 1f, 0f, 1f)

    @JvmStatic
    fun dismissAnimation(): Animation = animation(1f, 0.8f, 1f, 0f)

    private fun animation(fromScale: Float, toScale: Float, fromAlpha: Float, toAlpha: Float): Animation =
        AnimationSet(true).apply {
            addAnimation(ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f))
            addAnimation(AlphaAnimation(fromAlpha, toAlpha))
            duration = DURATION
        }
}
