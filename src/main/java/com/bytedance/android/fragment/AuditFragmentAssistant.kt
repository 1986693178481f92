/*
 * Shows per-app mobile traffic once four checks pass: a SIM is present, the usage-stats app op is
 * allowed, READ_PHONE_STATE is granted and packages other than this app are visible. onResume and
 * the permission result both run checkAppStatus, which either shows the tip for the first failing
 * check or loads data. The request button runs checkSelfPermission, which asks for the first
 * missing grant. After two phone-permission denials the fragment stops asking and shows a toast
 * instead. Traffic is fetched once when the adapter asks for it; tab switches after that only
 * refilter the cached list.
 */
package com.bytedance.android.fragment

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.bytedance.android.adapters.AppTrafficAdapter
import com.bytedance.android.databinding.AuditFragmentAssistantBinding
import com.bytedance.android.libui.widget.dialog.AppOpsDialog
import com.bytedance.android.libui.widget.dialog.DescriptionDialog
import com.bytedance.android.libui.ui.fragment.AppBaseFragment
import com.bytedance.android.libui.utils.AppTrafficUtils
import com.bytedance.android.libui.utils.PermissionTip
import com.bytedance.android.libui.utils.PreferenceUtils

import kotlinx.coroutines.launch

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AuditFragmentAssistant : AppBaseFragment<AuditFragmentAssistantBinding>() {
    /**
     * Holds the check that failed most recently; checkAppStatus writes it before passing it to
     * setError.
     */
    private var errorState = PermissionTip.APP_OPS_NOT_ALLOWED
    private lateinit var trafficUtils: AppTrafficUtils
    private lateinit var appTrafficAdapter: AppTrafficAdapter
    private lateinit var descriptionDialog: DescriptionDialog  // 电话权限说明对话框
    /**
     * Counts denials for this fragment instance only; it is combined with the stored count, so the
     * limit also holds across restarts.
     */
    private var permissionsFrequency = 0    // 申请电话权限时，用户拒绝授权的次数
    /**
     * Index 0 selects the daily period; any other index selects the monthly one.
     */
    private var selectedTab = 0         // 标签索引：按天、按月
    private var appOpsPermissionDialog: AppOpsDialog? = null     // 流量权限申请对话框

    override fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): AuditFragmentAssistantBinding = AuditFragmentAssistantBinding.inflate(inflater)

    override fun init() {
        descriptionDialog = DescriptionDialog(requireContext(), "电话权限使用说明", "开启电话读取权限，获取手机流量使用信息")

        appTrafficAdapter = AppTrafficAdapter()
        trafficUtils = AppTrafficUtils(requireContext())
        binding?.let {
            it.recyclerView.adapter = appTrafficAdapter
            // Finds the checked button by its position rather than by checkedId, so the tab order
            // in the layout sets selectedTab; every child must be a RadioButton or the cast
            // throws.
            it.radioGroup.setOnCheckedChangeListener { group, checkedId ->
                for (i in 0 until group.childCount) {
                    val radioButton = group.getChildAt(i) as RadioButton
                    if (radioButton.isChecked) {
                        selectedTab = group.indexOfChild(radioButton)
                    }
                }
                // Does nothing while any check still fails, because handleAppTrafficData returns
                // early.
                handleAppTrafficData()
            }
            it.reqPermissionBtn.setOnClickListener {
                checkSelfPermission()
            }
            // Shows the date from when init ran, as a four-digit year, month and day separated by
            // slashes.
            val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            it.tvDate.text = sdf.format(Date())
        }
    }

    override fun onResume() {
        super.onResume()
        checkAppStatus()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Ignores results that lack this permission, returning before the description dialog is
        // dismissed.
        if (!permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
            return
        }
        descriptionDialog.dismiss()
        // grantResults is parallel to permissions, so the permission's position picks out its
        // result.
        val permissionIndex = permissions.indexOf(Manifest.permission.READ_PHONE_STATE)
        if (grantResults[permissionIndex] == PackageManager.PERMISSION_GRANTED) {
            Log.d("TAG", "onRequestPermissionsResult: 用户已授予权限")
        } else {
            // The count is stored only when it reaches exactly 2: the first denial gives 1 and
            // nothing is stored, and the second gives 2, which is saved; checkSelfPermission stops
            // asking at 2.
            permissionsFrequency++
            if (permissionsFrequency == 2) {
                PreferenceUtils.put(requireContext(), "connect_permission_frequency", permissionsFrequency)
            }
            Log.d("TAG", "onRequestPermissionsResult: 用户未给权限")
        }
        // Re-runs the checks so the tip or the list matches the new grant state.
        checkAppStatus()
    }

    /**
     * The order matters: the first failing check decides the tip, so with no SIM, missing
     * permissions are not reported.
     */
    private fun checkAppStatus() {
        if (!hasSimCard()) {
            errorState = PermissionTip.NO_SIM
            setError(errorState)
            return
        }
        if (!hasReadNetworkStatsPermission()) {
            // 无读取网络状态权限
            errorState = PermissionTip.APP_OPS_NOT_ALLOWED
            setError(errorState)
            return
        }
        if (!hasReadPhoneStatePermission()) {
            // 无读取电话状态权限
            errorState = PermissionTip.NO_READ_PHONE
            setError(errorState)
            return
        }
        if (!hasReadAllPackagesPermission()) {
            // 无读取全部应用列表权限
            errorState = PermissionTip.APP_QUERY_ALL_PACKAGES
            setError(errorState)
            return
        }
        handleAppTrafficData()
    }

    /**
     * Walks the permissions in the same order as checkAppStatus: usage stats, then phone state,
     * then the package list.
     */
    private fun checkSelfPermission() {
        if (!hasReadNetworkStatsPermission()) {
            // 请求 GET_USAGE_STATS 权限，引导用户到设置界面手动授予
            if (appOpsPermissionDialog?.isShowing == true) {
                return
            }
            // Consent opens the usage-access settings; the new grant is picked up by
            // checkAppStatus in onResume when the user comes back.
            AppOpsDialog(requireContext(), onConsent = {
                startSettings()
            }).also {
                it.show()
            }.also {
                appOpsPermissionDialog = it
            }
            return
        }
        if (!hasReadPhoneStatePermission()) {
            // 请求用户手动授予 READ_PHONE_STATE 权限
            val permissionFreq = PreferenceUtils.getInt(requireContext(), "connect_permission_frequency")
            // Either count is enough: a stored 2 from an earlier session shows the toast without
            // asking again.
            if (permissionFreq >= 2 || permissionsFrequency >= 2) {
                PreferenceUtils.put(requireContext(), "connect_permission_frequency", permissionFreq)
                Toast.makeText(requireContext(), "无法为您提供精准流量信息服务，\n请手动授予电话权限", Toast.LENGTH_LONG).show()
            } else {
                // The result handler matches on the permission name, not on this request code; the
                // dialog shown beside the system prompt is dismissed there.
                requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), 16)
                descriptionDialog.show()
            }
            return
        }
        if (!hasReadAllPackagesPermission()) {
            // 无读取全部应用列表权限
            startAppPermissionSettings()
            return
        }
        // Reached only when every permission is present, so the button is no longer needed.
        binding?.let {
            it.reqPermissionBtn.isVisible = false
        }
    }

    private fun startSettings() {
        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        val uri = Uri.fromParts("package", requireContext().packageName, null)
        intent.data = uri
        // 检查是否有可以处理此意图的活动
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        } else {
            Toast.makeText(requireContext(), "请打开设置，授予流量查看权限", Toast.LENGTH_LONG).show()
        }
    }

    private fun startAppPermissionSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", requireContext().packageName, null)
        intent.data = uri
        // 检查是否有可以处理此意图的活动
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        } else {
            Toast.makeText(requireContext(), "请打开应用设置，授予读取应用列表权限", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The parameter shadows the field of the same name; the tip text comes from the argument.
     */
    private fun setError(errorState: PermissionTip) {
        binding?.let {
            it.tipLayout.isVisible = true
            it.reqPermissionBtn.isVisible = true
            it.tipTextTv.text = errorState.text
            it.recyclerView.isVisible = false
        }
    }

    private fun hasSimCard(): Boolean {
        val telephonyManager =  requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simState = telephonyManager.simState
        // Only ABSENT and UNKNOWN count as having no SIM; other states, such as a locked SIM,
        // pass.
        return !(simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN)
    }

    private fun hasReadNetworkStatsPermission(): Boolean {
        // Below API 23, this reports true without querying app ops.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        val appOps = requireContext().getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // From API 29, unsafeCheckOpNoThrow is called; older versions call checkOpNoThrow. Only
        // MODE_ALLOWED passes, so MODE_DEFAULT returns false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            appOps.unsafeCheckOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(),
                requireContext().packageName
            )
        } else {
            appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(),
                requireContext().packageName
            )
        } == AppOpsManager.MODE_ALLOWED
    }

    private fun hasReadPhoneStatePermission(): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

    private fun hasReadAllPackagesPermission(): Boolean {
        val packageManager = requireContext().packageManager
        val installedPackages =
            packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
        // This app is always listed, so a list without any other application is taken to mean the
        // package list cannot be read.
        return installedPackages.any { it.packageName != requireContext().packageName }
    }

    /**
     * Checks the same things as checkAppStatus in a different order; && stops at the first false.
     */
    private fun hasRequiredPerms(): Boolean =
        hasSimCard() &&
        hasReadPhoneStatePermission() &&
        hasReadNetworkStatsPermission() &&
        hasReadAllPackagesPermission()

    private fun handleAppTrafficData() {
        if (!hasRequiredPerms()) {
            return
        }
        binding?.let {
            // Sets the empty-state text, so an empty result shows this text in the tip instead of
            // the last error.
            it.tipTextTv.text = "暂无任何应用流量信息"
            it.reqPermissionBtn.isVisible = false

        }
        // The first load fetches from trafficUtils; after that the adapter only refilters what it
        // already holds by period.
        if (appTrafficAdapter.shouldFetch()) {
            handleLoading(true)
            // The coroutine runs in the fragment's lifecycle scope and is cancelled with it.
            lifecycleScope.launch {
                val trafficList = trafficUtils.fetchAppTrafficDataOnce()
                // selectedTab is read after the fetch returns, so a tab change made during the
                // fetch sets the period.
                val period = if (selectedTab == 0) AppTrafficUtils.DataType.DAILY else AppTrafficUtils.DataType.MONTHLY
                // A filtered count of 0 swaps the list for the tip.
                appTrafficAdapter.setTrafficList(trafficList, period) { count, _ ->
                    handleLoading(false, count == 0)
                }
            }
        } else {
            val period = if (selectedTab == 0) AppTrafficUtils.DataType.DAILY else AppTrafficUtils.DataType.MONTHLY
            appTrafficAdapter.performFilter(period) { count, _ ->
                handleLoading(false, count == 0)
            }
        }
    }

    /**
     * Only isEmptyApps changes the views: true shows the tip and hides the list, and false shows
     * the list and hides the tip.
     */
    private fun handleLoading(isLoading: Boolean, isEmptyApps: Boolean = false) {
        binding?.let {
            it.recyclerView.isVisible = !isEmptyApps
            it.tipLayout.isVisible = isEmptyApps
        }
    }
}
