/*
 * Shows per-app traffic in a RecyclerView for one chosen period: monthly, daily or weekly.
 * setTrafficList stores the raw list and records the update time, then performFilter builds
 * filteredTrafficList from it. The RecyclerView callbacks read only the filtered list. shouldFetch
 * uses the stored list and the time to say when new data is due. TrafficHolder draws each row with
 * the icon, name, formatted size and a progress bar set to the app's share.
 */
package com.bytedance.android.adapters

import android.annotation.SuppressLint
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.android.R
import com.bytedance.android.libui.utils.AppTraffic
import com.bytedance.android.libui.utils.AppTrafficUtils
import com.bytedance.android.libui.utils.FileSizeFormatter
import kotlin.math.roundToInt

class AppTrafficAdapter(
    private val onClick: (String) -> Unit = NoOpClickListener
) : RecyclerView.Adapter<AppTrafficAdapter.TrafficHolder>() {
    /**
     * Unfiltered data from the last setTrafficList call; performFilter always recomputes from
     * here, so switching periods needs no new fetch.
     */
    private val appTrafficList = arrayListOf<AppTraffic>()
    private val filteredTrafficList = arrayListOf<AppTraffic>()
    /**
     * Epoch milliseconds of the last setTrafficList call; 0 until then.
     */
    private var lastUpdatedTime = 0L


    @SuppressLint("NotifyDataSetChanged")
    fun performFilter(dateType: AppTrafficUtils.DataType,onFilterFinished: (Int, Long) -> Unit) {
        // The total covers every stored app for the period, and any DataType other than MONTHLY or
        // DAILY counts as weekly.
        val trafficTotal = appTrafficList.sumOf { appTraffic ->
            when (dateType) {
                AppTrafficUtils.DataType.MONTHLY -> appTraffic.monthBytes
                AppTrafficUtils.DataType.DAILY -> appTraffic.dayBytes
                else -> appTraffic.weekBytes
            }
        }
        val filteredList = appTrafficList.filter { appTraffic ->
            when (dateType) {
                AppTrafficUtils.DataType.MONTHLY -> appTraffic.monthBytes > 0
                AppTrafficUtils.DataType.DAILY -> appTraffic.dayBytes > 0
                else -> appTraffic.weekBytes > 0
            }
        } . map {
            val trafficBytes = when (dateType) {
                AppTrafficUtils.DataType.MONTHLY -> it.monthBytes
                AppTrafficUtils.DataType.DAILY -> it.dayBytes
                else -> it.weekBytes
            }
            // Each app's share of the total, in percent. Example: monthly bytes of 300 and 100
            // give a total of 400 and shares of 75 and 25. Only apps above zero bytes reach this
            // point, so the total is above zero too.
            val trafficPercent = when (dateType) {
                AppTrafficUtils.DataType.MONTHLY -> 100 * (it.monthBytes.toDouble() / trafficTotal)
                AppTrafficUtils.DataType.DAILY -> 100 * (it.dayBytes.toDouble() / trafficTotal)
                AppTrafficUtils.DataType.WEEKLY -> it.weekBytes.toDouble() / trafficTotal * 100
            }
            // copy leaves the stored entries untouched, so only the shown rows carry percent and
            // trafficText.
            it.copy(percent = trafficPercent,
                trafficText = FileSizeFormatter.format(trafficBytes)
            )
        }.filter { it.percent > 0 }.sortedWith(TrafficComparator())

        filteredTrafficList.clear()
        filteredTrafficList.addAll(filteredList)
        notifyDataSetChanged()
        // Reports the row count and the summed bytes, e.g. 2 and 400 in the example above.
        onFilterFinished(filteredList.size, trafficTotal)
    }

    override fun getItemCount() = filteredTrafficList.size

    @SuppressLint("NotifyDataSetChanged")
    fun setTrafficList(
        list: List<AppTraffic>,
        dateType: AppTrafficUtils.DataType,
        onFilterFinished: (Int, Long) -> Unit
    ) {
        appTrafficList.clear()
        appTrafficList.addAll(list)
        lastUpdatedTime = System.currentTimeMillis()
        performFilter(dateType,onFilterFinished)
        notifyDataSetChanged()
    }

    fun shouldFetch(): Boolean {
        // True when nothing is stored yet or the data is older than 5 * 60 * 1000 = 300000 ms,
        // which is five minutes.
        return appTrafficList.isEmpty() || System.currentTimeMillis() - lastUpdatedTime > 5 * 60 * 1000
    }

    fun getTrafficList(): List<AppTraffic> {
        // slice over the full range returns a new list holding the same entries, so callers cannot
        // change appTrafficList through it.
        return appTrafficList
            .slice(0..<appTrafficList.size)
    }

    override fun onBindViewHolder(holder: TrafficHolder, position: Int) {
        holder.bind(filteredTrafficList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrafficHolder {
        return TrafficHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.audit_app_traffic_items, parent, false)
        )
    }

    inner class TrafficHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val ivAppIcon = itemView.findViewById<ImageView>(R.id.app_icon)
        private val tvAppName = itemView.findViewById<TextView>(R.id.app_name)
        private val tvAppTraffic = itemView.findViewById<TextView>(R.id.app_traffic)
        private val appTrafficPbar =
            itemView.findViewById<ProgressBar>(R.id.app_traffic_progressBar)

        @SuppressLint("DefaultLocale")
        fun bind(traffic: AppTraffic) {
            ivAppIcon.setImageDrawable(traffic.icon)
            tvAppName.text = traffic.appName
            tvAppTraffic.text = traffic.trafficText

            // The animated setProgress overload exists from API 24 (N), so older devices set
            // progress without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                appTrafficPbar.setProgress(traffic.percent.roundToInt(), true)
            } else {
                appTrafficPbar.progress = traffic.percent.roundToInt()
            }

        }
    }
}
