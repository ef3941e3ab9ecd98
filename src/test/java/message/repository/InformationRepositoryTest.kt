/*
 * Runs InformationRepository's callback methods against the backend with every host pointed at it.
 * A page request fails with 401 while signed out; after sign-in the test deletes one message,
 * marks another read and checks that the next page shows both changes.
 */
package message.repository

import android.app.Application
import app.core.common.session.ActionGuard
import backend.BackendStub
import com.qd.base.http.entity.ApiResult
import com.taldabex.message.entity.MsgData
import com.taldabex.signIn
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InformationRepositoryTest {
    private val repository = InformationRepository()

    @Before
    fun backend() {
        ActionGuard.clear()
        BackendStub.startForAllHosts()
        // Restores the data file, so deletions and reads made by an earlier test in this process
        // are undone.
        BackendStub.reset()
    }

    /**
     * Blocks until the callback's first value completes the future; get throws a timeout after ten
     * seconds if none arrives.
     */
    private fun await(call: ((Any) -> Unit) -> Unit): Any {
        val result = CompletableFuture<Any>()
        call { result.complete(it) }
        return result.get(10, TimeUnit.SECONDS)
    }

    private fun page() = ((await { repository.getData("1", "0", it) } as ApiResult.Success<*>).data as MsgData).records!!

    @Test
    fun pageOfTenThenDeleteAndRead() {
        assertEquals(ApiResult.Failure("请先登录", 401), await { repository.getData("1", "0", it) })
        signIn("13800000001")
        val first = page()
        assertEquals((1L..10L).toList(), first.map { it.id })
        assertEquals(ApiResult.Success("删除成功"), await { repository.getDeleteMsg(first[0].id, it) })
        await { repository.readMsg(2L, it) }
        val after = page()
        assertEquals((2L..11L).toList(), after.map { it.id })
        assertEquals(1, after[0].readFlag)
    }
}
