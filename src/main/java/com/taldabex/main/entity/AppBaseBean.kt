package com.taldabex.main.entity

/**
 * One group row of the apps page; code is the row type of the adapter.
 */
class AppBaseBean {
    var name: String? = null
    var code: Int = 0
    var edit: String? = null
    var childList: ArrayList<AppDataItem>? = null
}
