package com.taldabex.commonlib.statistics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Event statistics: each event goes to the backend in the background; a failure is dropped.
 */
object QDStatistics {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val report: Report = ReportRequest()

    fun reportEvents(event: String, params: Map<String, Any>?) {
        val reportEvent = ReportEvent(event, params, System.currentTimeMillis())
        scope.launch {
            runCatching { report.report(reportEvent) }
        }
    }
}
