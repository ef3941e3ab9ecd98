/*
 * Loads pages of messages, deletes messages and marks notices read through the message API
 * service. Each public method launches on the repository scope with Dispatchers.IO, awaits its
 * private suspend request and hands the ApiResult to a callback typed as Any. Callers must cast
 * the value and switch threads before touching the UI.
 */
package message.repository

import com.app.base.data.BaseRepository
import com.qd.base.http.entity.ApiResult
import com.taldabex.message.api.QdMessageServiceCreator
import com.taldabex.message.entity.MsgData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InformationRepository : BaseRepository() {
    override fun onInit() {}

    private suspend fun requestMessagePage(pageNum: String, type: String): ApiResult<MsgData> {
        val service = QdMessageServiceCreator.getQdAriesApiService()
        // Each page holds at most "10" items; type is passed before pageNum.
        return service.getMessage(type, pageNum, "10")
    }

    fun getData(pageNum: String, type: String, result: (t: Any) -> Unit) {
        scope().launch(Dispatchers.IO) {
            val r = requestMessagePage(pageNum, type)
            // The callback runs on an IO thread; if the request throws, it is not called.
            result.invoke(r)
        }
    }

    private suspend fun requestDeleteMessage(msgId: Long): ApiResult<String> {
        val service = QdMessageServiceCreator.getQdAriesApiService()
        return service.getMessageDelete(msgId)
    }

    fun getDeleteMsg(msgId: Long, result: (t: Any) -> Unit) {
        scope().launch(Dispatchers.IO) {
            val r = requestDeleteMessage(msgId)
            result.invoke(r)
        }
    }

    private suspend fun requestSetNoticeRead(msgId: Long): ApiResult<String> {
        val service = QdMessageServiceCreator.getQdAriesApiService()
        return service.setNoticeRead(msgId)
    }

    fun readMsg(msgId: Long, result: (t: Any) -> Unit) {
        scope().launch(Dispatchers.IO) {
            val r = requestSetNoticeRead(msgId)
            result.invoke(r)
        }
    }
}
