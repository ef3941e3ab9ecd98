package modules.shared.main.repository

import com.app.base.data.BaseRepository
import com.qd.base.http.entity.ApiResult
import com.taldabex.main.api.QdMainServiceCreator
import com.taldabex.main.request.SaveMineAppReq
import kotlinx.coroutines.launch

/**
 * App checks and the user's own apps; callbacks run on the main thread.
 */
class AppRepository : BaseRepository() {

    /**
     * Whether the app is opened for the community: Success(true) when it is.
     */
    fun checkApplication(applicationId: String?, communityId: String?, result: (ApiResult<Boolean?>) -> Unit) {
        scope().launch {
            result(QdMainServiceCreator.qdAries.checkApplication(uid = applicationId, entryDnaId = communityId))
        }
    }

    fun saveMyApps(req: SaveMineAppReq, result: (ApiResult<Any?>) -> Unit) {
        scope().launch {
            result(QdMainServiceCreator.qdAries.saveMyApps(req))
        }
    }
}
