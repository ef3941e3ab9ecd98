package com.taldabex.commonlib.bean

/**
 * One parking space of the user; ParkingPage is a page of them.
 */
data class ParkingBean(val parkingId: String?, val parkingName: String?, val plateNo: String?, val communityName: String?)

data class ParkingPage(val current: Int = 0, val pages: Int = 0, val total: Int = 0, val records: List<ParkingBean>?)
