package com.taldabex.commonlib.statistics

/**
 * One statistics event with its params, as /v1/api/log/coll receives it.
 */
data class ReportEvent(val event: String, val params: Map<String, Any>?, val time: Long)
