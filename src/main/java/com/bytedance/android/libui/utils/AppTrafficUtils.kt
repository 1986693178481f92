package com.bytedance.android.libui.utils

import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar

class AppTrafficUtils(private val context: Context) {

    enum class DataType { DAILY, WEEKLY, MONTHLY }

    /**
     * Mobile bytes (received plus sent) of every installed app since midnight, since the start of
     * the week and since the first of the month, matched to the apps by uid. Runs off the main
     * thread.
     */
    suspend fun fetchAppTrafficDataOnce(): List<AppTraffic> = withContext(Dispatchers.IO) {
        val nsm = context.getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager
        val now = System.currentTimeMillis()
        // Each period is read from the start of that period up to the same now, so day ≤ week ≤
        // month unless a period boundary falls in between.
        val day = bytesByUid(nsm, startOf(Calendar.DAY_OF_MONTH), now)
        val week = bytesByUid(nsm, startOf(Calendar.DAY_OF_WEEK), now)
        val month = bytesByUid(nsm, startOf(Calendar.MONTH), now)
        val pm = context.packageManager
        // Apps that share a uid each show that uid's whole total. An app with no traffic shows 0.
        pm.getInstalledApplications(PackageManager.GET_META_DATA).map { app ->
            AppTraffic(
                appName = pm.getApplicationLabel(app).toString(),
                icon = pm.getApplicationIcon(app),
                dayBytes = day[app.uid] ?: 0L,
                weekBytes = week[app.uid] ?: 0L,
                monthBytes = month[app.uid] ?: 0L
            )
        }
    }

    private fun bytesByUid(nsm: NetworkStatsManager, start: Long, end: Long): Map<Int, Long> {
        val result = HashMap<Int, Long>()
        // A null subscriber id takes the query over mobile traffic in general, not one SIM.
        val stats = nsm.querySummary(ConnectivityManager.TYPE_MOBILE, null, start, end)
        val bucket = NetworkStats.Bucket()
        while (stats.hasNextBucket()) {
            stats.getNextBucket(bucket)
            // A uid can come in several buckets (by state, roaming and so on), so its bytes are
            // added up, not overwritten.
            result[bucket.uid] = (result[bucket.uid] ?: 0L) + bucket.rxBytes + bucket.txBytes
        }
        stats.close()
        return result
    }

    /**
     * Local midnight of today, of the week's first day or of the month's first day.
     */
    private fun startOf(field: Int): Long {
        val cal = Calendar.getInstance()
        when (field) {
            // This moves to the first day of the current week in the calendar's locale. On a
            // Sunday-first calendar, a Wednesday goes back to Sunday.
            Calendar.DAY_OF_WEEK -> cal[Calendar.DAY_OF_WEEK] = cal.firstDayOfWeek
            Calendar.MONTH -> cal[Calendar.DAY_OF_MONTH] = 1
        }
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal.timeInMillis
    }
}
