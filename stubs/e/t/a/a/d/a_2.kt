// Stand-in for the shrunk log helper e.t.a.a.d.a_2 (outside code, not served): writes through utilcode LogUtils.
package e.t.a.a.d

import com.blankj.utilcode.util.LogUtils

/** Debug log line tagged with the caller's class. */
object a_2 {
    fun c(caller: Any, msg: String) {
        LogUtils.dTag(caller.javaClass.simpleName, msg)
    }
}
