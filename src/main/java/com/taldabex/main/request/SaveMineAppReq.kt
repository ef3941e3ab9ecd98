/*
 * Holds a nullable list of application id strings and a nullable channel.
 */
package com.taldabex.main.request

import java.util.ArrayList

data class SaveMineAppReq (
    var applicationIds: ArrayList<String>?,
    var channel: Int?
)
