/*
 * Builds the statistics ReportService once, on first use, for the host in Common.mHost.
 */
package com.taldabex.commonlib.statistics

import com.taldabex.commonlib.api.Common
import lib.shared.common.network.service.ServiceFactory

object QdCommonCreator {
    val qdApiService: ReportService by lazy {
        ServiceFactory<ReportService>().create(ReportService::class.java, Common.mHost.host)
    }
}
