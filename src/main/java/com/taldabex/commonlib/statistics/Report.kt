package com.taldabex.commonlib.statistics

/**
 * Sends one statistics event.
 */
interface Report {
    suspend fun report(event: ReportEvent)
}
