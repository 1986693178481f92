/*
 * Opens the app's system notification settings when notifications are off. When the user returns,
 * it reports ACCEPTED or REJECTED by checking again whether notifications are enabled. The
 * activity must be a BaseActivity, because the launcher comes from its registerStartActResult;
 * otherwise the cast throws a ClassCastException. The helper observes the activity lifecycle only
 * to remove itself on destroy.
 */
package com.bytedance.android.libui.utils

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.android.libui.ui.activity.BaseActivity

class NotificationPermissionHelper(private val activity: FragmentActivity, private val callback: (PermissionResult) -> Unit) : LifecycleObserver {

    /**
     * Registered during construction, so the helper must be created while the activity can still
     * register for results. The result code is ignored, and the outcome comes from the current
     * notification state.
     */
    private val notificationPermissionLauncher: ActivityResultLauncher<Intent> = (activity as BaseActivity<*>).registerStartActResult {
        when (isNotificationPermissionGranted()) {
            true -> callback(PermissionResult.ACCEPTED)
            false -> callback(PermissionResult.REJECTED)
        }
    }

    init {
        activity.lifecycle.addObserver(this)
    }

    fun isNotificationPermissionGranted(): Boolean {
        val notificationManagerCompat = NotificationManagerCompat.from(activity)
        return notificationManagerCompat.areNotificationsEnabled()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        activity.lifecycle.removeObserver(this)
    }

    fun requestNotificationPermission() {
        // If notifications are already enabled, the callback fires at once and no settings screen
        // opens.
        if (!isNotificationPermissionGranted()) {

            val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS").apply {
                putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
            }
            notificationPermissionLauncher.launch(intent)
        } else {
            callback(PermissionResult.ACCEPTED)
        }
    }

    enum class PermissionResult {
        ACCEPTED,
        REJECTED
    }

}
