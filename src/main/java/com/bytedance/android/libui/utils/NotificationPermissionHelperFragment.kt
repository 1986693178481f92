/*
 * The fragment version of the notification settings helper. It registers its launcher in the
 * fragment's onCreate through a lifecycle observer. A request made before the fragment reaches
 * CREATED is stored in pendingPermissionRequest and replayed there. When the user returns from
 * settings, it checks again whether notifications are enabled and calls back with the result. On
 * destroy it unregisters the launcher and removes itself as an observer.
 */
package com.bytedance.android.libui.utils

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class NotificationPermissionHelperFragment private constructor(
    private val fragment: Fragment,
    private val callback: (FragmentPermissionResult) -> Unit
) : DefaultLifecycleObserver {

    /**
     * Null until onCreate runs, so a launch before then silently does nothing.
     */
    private var permissionLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Set only when a request arrives before CREATED, and cleared when it is replayed.
     */
    private var pendingPermissionRequest = false

    init {
        fragment.lifecycle.addObserver(this)
    }

    private fun isNotificationPermissionGranted(context: Context): Boolean {
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        return notificationManagerCompat.areNotificationsEnabled()
    }

    private fun requestNotificationPermissionInternal() {
        // requireContext throws when the fragment is not attached to a context.
        val context = fragment.requireContext()
        if (!isNotificationPermissionGranted(context)) {
            val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS").apply {
                putExtra("android.provider.extra.APP_PACKAGE", fragment.requireContext().packageName)
            }
            permissionLauncher?.launch(intent)
        } else {
            callback(FragmentPermissionResult.ACCEPTED)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // When the helper is created after the fragment reached CREATED, addObserver delivers
        // onCreate at once, so registration still happens. registerForActivityResult throws once
        // the fragment is STARTED.
        permissionLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            val context = fragment.requireContext()
            val result = if (isNotificationPermissionGranted(context)) {
                FragmentPermissionResult.ACCEPTED
            } else {
                FragmentPermissionResult.REJECTED
            }
            callback(result)
        }

        // The flag is cleared before replaying, so the request runs only once.
        if (pendingPermissionRequest) {
            pendingPermissionRequest = false
            requestNotificationPermissionInternal()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Unregistering releases the callback, which captures the fragment.
        permissionLauncher?.unregister()
        fragment.lifecycle.removeObserver(this)
    }

    fun requestNotificationPermission() {
        // At CREATED or later, onCreate has already registered the launcher.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            requestNotificationPermissionInternal()
        } else {
            pendingPermissionRequest = true
        }
    }

    enum class FragmentPermissionResult {
        ACCEPTED,
        REJECTED
    }

    companion object {
        /**
         * Call before the fragment is STARTED, e.g. from onCreate, so the launcher can register.
         */
        fun create(fragment: Fragment, callback: (FragmentPermissionResult) -> Unit) =
            NotificationPermissionHelperFragment(fragment, callback)
    }
}
