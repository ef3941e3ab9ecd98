/*
 * Checks how LoggerProvider picks a logger and how DefaultLogger formats its output, reading what
 * reached logcat through ShadowLog. A logger registered in ServiceRegistry replaces the default,
 * and the default is registered again afterwards. DefaultLogger's tag prefix, mute switch and
 * stack-trace switch are changed mid-test and restored at the end, because they live on a shared
 * instance.
 */
package iot.base.log

import android.app.Application
import android.util.Log
import iot.base.service.ServiceRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoggerProviderTest {

    /**
     * Turns the ShadowLog entries for a tag into priority-and-message pairs, so whole lists can be
     * compared.
     */
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.type to it.msg }
    @Test
    fun registeredLoggerWinsOverDefault() {
        assertSame(DefaultLogger.getInstance(), LoggerProvider.getLogger())
        // A proxy logger that returns null from every method; only its identity matters here.
        val custom = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, _, _ -> null } as Logger
        ServiceRegistry.INSTANCE.registerService(Logger::class.java, custom)
        try {
            assertSame(custom, LoggerProvider.getLogger())
        } finally {
            // Registers the default again, so later tests in the same process get DefaultLogger
            // back.
            ServiceRegistry.INSTANCE.registerService(Logger::class.java, DefaultLogger.getInstance())
        }
    }

    @Test
    fun defaultLoggerTagsAndSwitches() {
        val logger = LoggerProvider.getLogger() as DefaultLogger
        // With the default tag IOT, the tag Net is logged as IOT_Net.
        logger.i("Net", "hello")
        logger.d("Net", "detail")
        logger.e("Net", "boom")
        logger.setEnabled(false)
        // Sent while logging is disabled, so it never appears: IOT_Net ends with 3 entries, not 4.
        logger.i("Net", "muted")
        logger.setEnabled(true)
        logger.setDefaultTag("APP")
        // With no tag given, the line goes under the default tag alone, which is APP at this
        // point.
        logger.iNoLogcat("bare")
        logger.setStackTraceEnabled(false)
        // With stack traces off, the warning keeps its plain text, unlike the error above, which
        // got a thread suffix.
        logger.w("Net", "plain")
        logger.setStackTraceEnabled(true)
        // Restores the shared instance's default tag and switches for other tests.
        logger.setDefaultTag("IOT")

        val net = logs("IOT_Net")
        assertEquals(3, net.size)
        assertEquals(listOf(Log.INFO to "hello", Log.DEBUG to "detail"), net.take(2))
        // An error message gets a suffix that starts with [ThreadId=.
        assertTrue(net[2].second.startsWith("boom[ThreadId="))
        assertEquals(listOf(Log.INFO to "bare"), logs("APP"))
        assertEquals(listOf(Log.WARN to "plain"), logs("APP_Net"))
    }
}
