/*
 * A room with its name and community id, all of them nullable.
 */
package com.taldabex.commonlib.bean

data class RoomBean(val roomId: String?, val roomName: String?, val communityId: String?)
