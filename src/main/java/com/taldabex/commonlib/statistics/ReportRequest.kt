/*
 * Reports an event by suspending on qdApiService.reportEvents and ignoring the returned result.
 */
package com.taldabex.commonlib.statistics

class ReportRequest :Report {
    override suspend fun report(event: ReportEvent){
        QdCommonCreator.qdApiService.reportEvents(event)
    }
}
