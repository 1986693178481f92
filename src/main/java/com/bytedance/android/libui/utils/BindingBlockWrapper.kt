/*
 * Adapts a binding block that takes only the item into the three-argument form GenericAdapter
 * expects, ignoring the position.
 */
package com.bytedance.android.libui.utils

import androidx.viewbinding.ViewBinding

internal class BindingBlockWrapper<VB : ViewBinding, T>(
    private val block: VB.(item: T) -> Unit
    ) : (VB, T, Int) -> Unit {
    override fun invoke(vb: VB, item: T, position: Int) {
        invokeBlock(vb, item, position)
    }

    private fun invokeBlock(vb: VB, item: T, position: Int) {
        block(vb, item)
    }
}
