// Stand-in for the shrunk common-property provider of the analytics SDK bootstrap (not served).
package e.u.e.o

import com.blankj.utilcode.util.AppUtils

/**
 * Stands in for the base library's provider of common event properties handed to the analytics
 * SDK: the app's version name.
 */
class a_2 {
    companion object a {
        fun a(): Any? = AppUtils.getAppVersionName()
    }
}
