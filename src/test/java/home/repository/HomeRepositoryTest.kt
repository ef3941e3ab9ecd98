/*
 * Calls HomeRepository directly against BackendStub, with the session cleared. await bridges its
 * callback style: it starts the call, then idles the main looper until the callback has stored a
 * result or 10 seconds pass. The tests check goods paging of 20 per page for a category of 45 and
 * the failure answer for an unknown community.
 */
package home.repository

import android.app.Application
import android.os.Looper
import app.core.common.session.ActionGuard
import backend.BackendStub
import com.qd.base.http.entity.ApiResult
import com.taldabex.main.entity.HomeGoodsBean
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeRepositoryTest {
    private val repository = HomeRepository()

    @Before
    fun backend() {
        ActionGuard.clear()
        BackendStub.startForAllHosts()
        BackendStub.reset()
    }

    /** Runs a call whose callback comes on the main thread, idling the main looper until it does. */
    private fun await(call: ((ApiResult<*>) -> Unit) -> Unit): ApiResult<*> {
        // Holds the result set by the callback, which the polling loop reads.
        val result = AtomicReference<ApiResult<*>>()
        call { result.set(it) }
        val end = System.currentTimeMillis() + 10_000
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Returns null on timeout rather than throwing. The casts in the tests then fail instead.
        return result.get()
    }

    @Test
    fun goodsOfACategoryOf45ComeTwentyAPage() {
        val goods = (await { repository.getGoodsList(0, "C101", "G1", it) } as ApiResult.Success).data as HomeGoodsBean
        assertEquals(20, goods.records.size)
        // 45 goods at 20 per page give 3 pages.
        assertEquals(3, goods.pages)
        val last = (await { repository.getGoodsList(2, "C101", "G1", it) } as ApiResult.Success).data as HomeGoodsBean
        // Page index 2 is the last page: current reads 3, and it holds 45 − 40 = 5 goods.
        assertEquals(listOf(3, 5), listOf(last.current, last.records.size))
    }

    @Test
    fun unknownCommunityAnswersFailure() {
        // An unknown community comes back as a Failure with the server's message and code 404, not
        // as an exception.
        assertEquals(ApiResult.Failure("小区不存在", 404), await { repository.getHomeList("C404", null, it) })
    }
}
