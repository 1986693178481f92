// Stand-in for the phone's network-stats service, which Robolectric lacks (getSystemService
// (NETWORK_STATS_SERVICE) is null there). install() registers it with Robolectric; record() keeps
// mobile usage (uid, bytes, time), and the framework's own NetworkStatsManager gets its device and
// per-uid summaries from here, summed over the queried window.
package stubs.device

import android.content.Context
import android.net.INetworkStatsService
import android.net.INetworkStatsSession
import android.net.NetworkStats
import android.net.NetworkTemplate
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.shadows.ShadowServiceManager

object DeviceNetworkStats {
    private class Usage(val uid: Int, val rxBytes: Long, val txBytes: Long, val time: Long)

    private val usages = CopyOnWriteArrayList<Usage>()

    /**
     * Registers the service with no usage recorded. Robolectric resets its services between
     * tests, so each test installs it again.
     */
    fun install() {
        usages.clear()
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService::class.java, Service)
    }

    fun record(uid: Int, rxBytes: Long, txBytes: Long, time: Long = System.currentTimeMillis()) {
        usages += Usage(uid, rxBytes, txBytes, time)
    }

    private fun summary(template: NetworkTemplate, start: Long, end: Long, perUid: Boolean): NetworkStats {
        val stats = NetworkStats(end, 0)
        // Non-mobile templates get empty stats in this stub, unlike the framework service, which
        // also reports Wi-Fi usage.
        if (template.matchRule != NetworkTemplate.MATCH_MOBILE) return stats
        usages.filter { it.time in start..end }
            .groupBy { if (perUid) it.uid else NetworkStats.UID_ALL }
            .forEach { (uid, list) ->
                stats.insertEntry("rmnet0", uid, NetworkStats.SET_DEFAULT, NetworkStats.TAG_NONE,
                    list.sumOf { it.rxBytes }, 0, list.sumOf { it.txBytes }, 0, 0)
            }
        return stats
    }

    private object Session : INetworkStatsSession.Default() {
        override fun getDeviceSummaryForNetwork(template: NetworkTemplate, start: Long, end: Long) =
            summary(template, start, end, false)

        override fun getSummaryForAllUid(template: NetworkTemplate, start: Long, end: Long, includeTags: Boolean) =
            summary(template, start, end, true)
    }

    private object Service : INetworkStatsService.Default() {
        override fun openSessionForUsageStats(flags: Int, callingPackage: String?) = Session
    }
}
