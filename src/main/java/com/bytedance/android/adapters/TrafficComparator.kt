/*
 * Orders AppTraffic entries by percent from largest to smallest, because b is compared to a.
 */
package com.bytedance.android.adapters

import com.bytedance.android.libui.utils.AppTraffic

class TrafficComparator : Comparator<AppTraffic> {
    override fun compare(a: AppTraffic, b: AppTraffic): Int {
        return b.percent compareTo a.percent
    }
}
