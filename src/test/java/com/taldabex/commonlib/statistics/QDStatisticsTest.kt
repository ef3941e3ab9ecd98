/*
 * Sends one statistics event through QDStatistics and checks that exactly one request body reaches
 * the backend stub, carrying the event name and its param as JSON fields. Setup signs out, so the
 * report does not depend on an earlier test's token.
 */
package com.taldabex.commonlib.statistics

import android.app.Application
import app.core.common.session.ActionGuard
import backend.BackendStub
import com.taldabex.waitFor
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QDStatisticsTest {
    /** Signed out; also brings utilcode up on the main thread, before OkHttp's threads read the token. */
    @Before
    fun signedOut() = ActionGuard.clear()

    @Test
    fun reportEventsReachesTheBackendWithItsParams() {
        BackendStub.startForAllHosts()
        // Resetting after the start leaves only this test's report in the event list, which
        // single() needs.
        BackendStub.reset()
        QDStatistics.reportEvents("click_event", hashMapOf("click_page" to "index"))
        waitFor("the event") { BackendStub.events().isNotEmpty() }
        val event = BackendStub.events().single()
        assertTrue(event, event.contains("\"event\":\"click_event\"") && event.contains("\"click_page\":\"index\""))
    }
}
