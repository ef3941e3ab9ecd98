/*
 * Checks that HttpLog sends each message to logcat under the tag QdHttp at the matching priority,
 * written as tag:message when a tag is given and bare otherwise. It also checks that messages are
 * dropped while disabled and printed to standard output when useLogcat is off.
 */
package lib.net.http.client.log

import android.app.Application
import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpLogTest {

    @Test
    fun switchesRouteOrMuteMessages() {
        HttpLog.error("Api", "failed")
        HttpLog.warn("slow")
        HttpLog.debug("Api", "response")
        HttpLog.setEnabled(false)
        // Sent while disabled, so it must be missing from the logcat list checked at the end.
        HttpLog.error("Api", "muted")
        HttpLog.setEnabled(true)

        val out = ByteArrayOutputStream()
        val old = System.out
        System.setOut(PrintStream(out, true))
        HttpLog.useLogcat = false
        try {
            HttpLog.debug("Net", "body")
        } finally {
            HttpLog.useLogcat = true
            System.setOut(old)
        }
        assertEquals("Net:body", out.toString().trim())
        assertEquals(listOf(Log.ERROR to "Api:failed", Log.WARN to "slow", Log.DEBUG to "Api:response"),
            ShadowLog.getLogsForTag("QdHttp").map { it.type to it.msg })
    }
}
