package com.bytedance.android.libui.utils

/**
 * For example: buildQuery { selectColumns("_id"); "name".whereEquals("a") }.
 */
fun buildQuery(init: MediaQuery.() -> Unit): MediaQuery.Query {
    return MediaQuery().apply(init).build()
}
