/*
 * Adapts a no-argument lambda into a callable object that just runs it.
 */
package com.bytedance.android.libui.utils

internal class ActionWrapper(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
