/*
 * Base class giving subclasses mutable index, code and name fields with non-null defaults.
 */
package com.taldabex.main.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class HomeBaseBean{
    var index:Int=0
    var code: String =""
    var name:String = ""
}
