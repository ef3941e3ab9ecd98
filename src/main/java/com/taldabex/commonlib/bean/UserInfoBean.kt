package com.taldabex.commonlib.bean

/**
 * The signed-in user's profile as the user-info screen loads and saves it.
 */
data class UserInfoBean(var nickname: String?, var headPic: String?, var name: String?, var phone: String?)
