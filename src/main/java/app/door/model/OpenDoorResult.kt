package app.door.model

import com.qdingnet.opendoor.bean.QDAccessResult

/**
 * The MAC reported by the SDK callback (null when no door was reached) and the SDK result.
 */
data class OpenDoorResult(val mac: String?, val result: QDAccessResult)
