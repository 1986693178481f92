/*
 * Default click handler for AppTrafficAdapter; it ignores the package name it receives.
 */
package com.bytedance.android.adapters

object NoOpClickListener : (String) -> Unit {
    override fun invoke(packageName: String) {}
}
