/*
 * Shows how much mobile data the device has used today and this month, and gates that display
 * behind three checks: a SIM card, usage-stats access and the phone-state permission. A button
 * press runs the checks in that order and starts the matching request for the first one that is
 * missing: the app-ops dialog leads to system settings, and the phone-state permission goes
 * through the result launcher. Each onResume reruns the checks and, once all pass, reads
 * NetworkStatsManager totals and compares them with day and month limits stored in preferences.
 * The limit dialog's callback calls onResume, so a changed limit is redrawn through the same path.
 */
package com.bytedance.android.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bytedance.android.R
import com.bytedance.android.databinding.AuditFragmentHomeBinding
import com.bytedance.android.audit.AuditLimitDialog
import com.bytedance.android.libui.ui.fragment.AppBaseFragment
import com.bytedance.android.libui.utils.FileSizeFormatter
import com.bytedance.android.libui.utils.PreferenceUtils
import com.bytedance.android.libui.widget.dialog.AppOpsDialog
import com.bytedance.android.libui.widget.dialog.DescriptionDialog
import kotlinx.coroutines.launch
import java.util.Calendar
import kotlin.math.roundToInt
import kotlin.math.roundToLong

class AuditFragmentHome : AppBaseFragment<AuditFragmentHomeBinding>() {

    /**
     * Initialized in init and dismissed from the permission result callback, so it must exist
     * before any launcher result arrives.
     */
    private lateinit var descriptionDialog: DescriptionDialog
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    private var configDialog: AuditLimitDialog? = null
    private var appOpsPermissionDialog: AppOpsDialog? = null
    /**
     * Counts phone-state permission results in this fragment instance only; the stored preference
     * carries the count across instances.
     */
    private var permissionsFrequency: Int = 0

    override fun inflateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): AuditFragmentHomeBinding {
        return AuditFragmentHomeBinding.inflate(inflater)
    }

    override fun init() {
        // The callback reruns onResume, which rereads the limits from preferences and refreshes
        // the usage views.
        configDialog = AuditLimitDialog(requireContext()) {
            onResume()
        }
        descriptionDialog = DescriptionDialog(requireContext(), "电话权限使用说明", "开启电话读取权限，获取手机流量使用信息")
        setUpPermissionLauncher()
        binding?.let {
            it.btnEnable.setOnClickListener {
                checkSelfPermission()
            }
            // Until traffic data loads, these listeners only warn; handleTrafficData replaces both
            // with listeners that switch the displayed period.
            it.tvThisDay.setOnClickListener {
                if (!hasRequiredPerms()) {
                    Toast.makeText(
                        requireContext(), "请先授予必要的权限", Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
            }
            it.tvThisMonth.setOnClickListener {
                if (!hasRequiredPerms()) {
                    Toast.makeText(
                        requireContext(), "请先授予必要的权限", Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
            }
            it.btnGoConfig.setOnClickListener {
                if (!hasRequiredPerms()) {
                    Toast.makeText(
                        requireContext(), "请先授予必要的权限", Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                // 如果已经是展示状态 则隐藏
                if (configDialog?.isShowing == true) {
                    configDialog?.dismiss()
                    return@setOnClickListener
                }
                configDialog?.show()
            }
            // Delegates so both config buttons share the same permission check and show/hide
            // toggle.
            it.btnGoConfig2.setOnClickListener { _ ->
                it.btnGoConfig.callOnClick()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, which includes returning from the usage-access settings screen.
        updateTrafficUsageIfPermitted()
    }

    private fun checkSelfPermission() {
        // Checked first, so without a SIM no dialog or permission request is shown.
        if (!hasSimCard(requireContext())) {
            Toast.makeText(requireContext(), "无法提供流量信息，请插入SIM卡", Toast.LENGTH_LONG).show()
            return
        }
        val hasAppOpsPermission = hasReadNetworkStatsPermission()
        if (!hasAppOpsPermission) {
            // Keeps repeated presses from stacking a second app-ops dialog over the first.
            if (appOpsPermissionDialog?.isShowing == true) return

            appOpsPermissionDialog = AppOpsDialog(requireContext(), onConsent = {
                startSettings()
            })
            appOpsPermissionDialog?.show()
        } else if (!hasReadPhoneStatePermission()) {
            val storedPermissionsFrequency = PreferenceUtils.getInt(requireContext(), "connect_permission_frequency")
            // Both counts must be below 2: the stored one ends requests after two refusals across
            // sessions, and the in-memory one does the same within this instance even before
            // anything is stored.
            if (storedPermissionsFrequency < 2 && permissionsFrequency < 2) {
                permissionLauncher.launch(Manifest.permission.READ_PHONE_STATE)
                // The explanation dialog sits next to the system prompt and is dismissed in the
                // launcher callback whatever the answer.
                descriptionDialog.show()
            } else {
                // This writes back the value just read, so the stored count does not grow here; the
                // launcher's result stores the second refusal.
                PreferenceUtils.put(requireContext(), "connect_permission_frequency", storedPermissionsFrequency)
                Toast.makeText(requireContext(), "请手动授予电话权限", Toast.LENGTH_LONG).show()
            }
        } else {
            updateTrafficUsageIfPermitted()
        }
    }

    private fun updateTrafficUsageIfPermitted() {
        binding?.let {
            if (hasRequiredPerms()) {
                // We have all permissions
                it.btnEnable.visibility = View.GONE // Hide the button
                // handleTrafficData is not suspending, so this only defers the work onto
                // lifecycleScope's main dispatcher.
                lifecycleScope.launch {
                    handleTrafficData(it)
                }
            } else {
                // Missing one or more permissions
                it.btnEnable.visibility = View.VISIBLE // Show the button
            }
        }

    }


    private fun setUpPermissionLauncher() {
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
                permissionsFrequency++
                if (isGranted) {
                    updateTrafficUsageIfPermitted()
                } else if (permissionsFrequency == 2) {
                    PreferenceUtils.put(requireContext(), "connect_permission_frequency", permissionsFrequency)
                }
                descriptionDialog.dismiss()
            }
    }

    private fun hasSimCard(context: Context): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Any state other than absent or unknown, such as ready or PIN-locked, counts as having a
        // SIM.
        val simState = telephonyManager.simState
        return simState != TelephonyManager.SIM_STATE_ABSENT
                && simState != TelephonyManager.SIM_STATE_UNKNOWN
    }

    private fun hasReadPhoneStatePermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(), Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED
    }

    @SuppressLint("SetTextI18n")
    private fun handleTrafficData(binding: AuditFragmentHomeBinding) {
        // 更新流量数据；
        println("monthConfig called")

        // Each value is -1 when the query fails or the SDK is below M, and that -1 is formatted
        // and shown as is.
        val dayUsed = getTrafficResult(getDayStartTime())
        val monthUsed = getTrafficResult(getMonthStartTime())
        binding.tvUsed.text = formatBytes(dayUsed)

        // Limits are stored as floats in GiB; 0 means unset, and a limit of 0 skips its section
        // below.
        val monthConfig = PreferenceUtils.get(requireContext(), "month_limit", 0f) as Float
        val dayConfig = PreferenceUtils.get(requireContext(), "day_limit", 0f) as Float

        // The default layout shows only when neither limit is set; one positive limit is enough to
        // show the result layout.
        val noConfig = monthConfig == 0f && dayConfig == 0f

        binding.defaultConfigLayout.visibility = if (noConfig) View.VISIBLE else View.GONE
        binding.configResultLayout.visibility = if (noConfig.not()) View.VISIBLE else View.GONE

        if (monthConfig > 0) {
            // Converts GiB to bytes, e.g. 1.5 becomes 1.5 × 1073741824 = 1610612736.
            val monthLimitBytes = (monthConfig * 1024 * 1024 * 1024).roundToLong()
            if (monthLimitBytes > monthUsed) {
                val monthRemain = monthLimitBytes - monthUsed
                // 剩余流量，结果未显示
                formatBytes(monthRemain)
            }
            binding.tvConfigMonth.text = "上限：${formatBytes(monthLimitBytes)}"
            // Capped at 100 once usage reaches the limit; e.g. 512 MiB used of a 1 GiB limit gives
            // 50.
            val monthUsedPercent = if (monthUsed >= monthLimitBytes) 100f else (monthUsed.toFloat() / monthLimitBytes) * 100
            println("monthUsedPercent: $monthUsedPercent")
            binding.pbMonthUsed.progress = monthUsedPercent.roundToInt()
            binding.tvConfigMonthUsedPercent.text = "已经使用${monthUsedPercent.roundToInt()}%"
        }


        if (dayConfig > 0) {
            val dayLimitBytes = (dayConfig * 1024 * 1024 * 1024).roundToLong()
            binding.tvConfigDay.text = "上限：${formatBytes(dayLimitBytes)}"
            val dayUsedPercent = if (dayUsed >= dayLimitBytes) 100f else (dayUsed.toFloat() / dayLimitBytes) * 100
            binding.pbDayUsed.progress = dayUsedPercent.roundToInt()
            binding.tvConfigDayUsedPercent.text = "已经使用${dayUsedPercent.roundToInt()}%"
        }

        // These replace the placeholder listeners from init and keep this refresh's totals until
        // the next refresh.
        binding.tvThisMonth.setOnClickListener {
            showUsed(binding.tvThisMonth, formatBytes(monthUsed), true)
        }

        binding.tvThisDay.setOnClickListener {
            showUsed(binding.tvThisDay, formatBytes(dayUsed), false)
        }
    }

    /**
     * Swaps the headline value and label, and sets the selected and unselected backgrounds of the
     * two period tabs.
     */
    private fun showUsed(view: TextView, usedText: String, isMonth: Boolean) {
        binding?.let {
            it.tvUsed.text = usedText
            it.tvDesc.text = if (isMonth) "本月已使用" else "今日已使用"
            if (isMonth) {
                it.tvThisMonth.setBackgroundResource(R.mipmap.audit_cur_month_selected)
                it.tvThisDay.setBackgroundResource(R.mipmap.audit_cur_day_unselected)
            } else {
                it.tvThisDay.setBackgroundResource(R.mipmap.audit_cur_day_selected)
                it.tvThisMonth.setBackgroundResource(R.mipmap.audit_cur_month_unselected)
            }
        }

    }

    private fun hasRequiredPerms(): Boolean {
        // Short-circuits in order, so the SIM lookup runs before either permission check.
        return hasSimCard(requireContext()) && hasReadPhoneStatePermission() && hasReadNetworkStatsPermission()
    }

    private fun hasReadNetworkStatsPermission(): Boolean {
        // Usage-stats access is treated as granted below API 23, where NetworkStatsManager is not
        // queried.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        val appOps = requireContext().getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // From Q onward the unsafe-named call is used for the same usage-stats op check.
        val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            appOps.unsafeCheckOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), requireContext().packageName
            )
        } else {
            appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), requireContext().packageName
            )
        }
        // Only MODE_ALLOWED counts; MODE_DEFAULT or MODE_IGNORED reads as not granted.
        return mode == AppOpsManager.MODE_ALLOWED
    }

    private fun formatBytes(bytes: Long): String {
        return FileSizeFormatter.format(bytes)
    }

    /**
     * Returns -1 when the query cannot run or throws, so callers get a negative value instead of
     * an exception.
     */
    private fun getTrafficResult(beginTime: Long, endTime: Long = System.currentTimeMillis()): Long {
        var result: Long = -1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val nsm =
                requireActivity().getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager
            try {
                // The null subscriber id is passed as the subscriber argument, and the window runs
                // from beginTime to endTime.
                val bucket = nsm.querySummaryForDevice(
                    ConnectivityManager.TYPE_MOBILE, null, beginTime, endTime
                )
                // Sum of sent and received bytes over mobile networks in the window.
                result = bucket.txBytes + bucket.rxBytes // 总流量
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("AuditFragmentHome", "getMonthUsed failed: ${e.localizedMessage}")
            }
        }
        return result
    }

    private fun startSettings() {
        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).apply {
            // The package URI targets this app's entry on the usage-access screen.
            data = Uri.fromParts("package", requireContext().packageName, null)
        }
        // Falls back to a toast when no activity can handle the settings intent.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        } else {
            Toast.makeText(requireContext(), "请打开设置，授予流量查看权限", Toast.LENGTH_LONG).show()
        }
    }

    private fun getMonthStartTime(): Long {
        val cal = Calendar.getInstance()
        // Sets the hour, minute and second fields to 0 while keeping the date; milliseconds stay
        // as read from the clock.
        cal[cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH], 0, 0] = 0
        // Moves to day 1 of the month, e.g. the 15th at 14:30 becomes the 1st at 00:00:00.
        cal[Calendar.DAY_OF_MONTH] = cal.getActualMinimum(Calendar.DAY_OF_MONTH)
        return cal.timeInMillis
    }

    /**
     * Same computation as getMonthStartTime.
     */
    private fun getThisMonthStartTime(): Long {
        val cal = Calendar.getInstance()
        cal[cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH], 0, 0] = 0
        cal[Calendar.DAY_OF_MONTH] = cal.getActualMinimum(Calendar.DAY_OF_MONTH)
        return cal.timeInMillis
    }

    /**
     * Today's local midnight, with all time fields including milliseconds cleared.
     */
    private fun getDayStartTime(): Long {
        val cal = Calendar.getInstance()
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal.timeInMillis
    }
}
