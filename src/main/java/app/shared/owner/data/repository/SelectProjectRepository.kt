package app.shared.owner.data.repository

import com.app.base.data.BaseRepository
import com.qd.base.http.entity.ApiResult
import com.taldabex.commonlib.entity.SearchCommunityReq
import com.taldabex.main.api.QdMainServiceCreator
import kotlinx.coroutines.launch

/**
 * Projects for the certification pickers. Callbacks run on the main thread; a failed request
 * hands null to the list queries.
 */
class SelectProjectRepository : BaseRepository() {

    /** The projects of an area grouped by first letter (List of ProjectInfoBean). */
    fun queryProjectsByArea(areaCode: String, result: (Any?) -> Unit) {
        scope().launch { result(dataOf(QdMainServiceCreator.qdAries.getProjectsByArea(areaCode))) }
    }

    /** The user's own projects (MineProjectInfoBean). */
    fun queryMineProjects(result: (Any?) -> Unit) {
        scope().launch { result(dataOf(QdMainServiceCreator.qdAries.getMineProjects())) }
    }

    /** The communities near a location, as the ApiResult itself. */
    fun queryLocatedCommunity(longitude: String?, latitude: String?, result: (Any?) -> Unit) {
        scope().launch { result(QdMainServiceCreator.qdAries.queryCommunity(SearchCommunityReq(lat = latitude, lng = longitude))) }
    }

    /** The owner names registered under a tenant (List of NameBean). */
    fun queryNamesByTenant(tenantId: String?, result: (Any?) -> Unit) {
        scope().launch { result(dataOf(QdMainServiceCreator.qdApiService.getNameList(tenantId))) }
    }

    private fun dataOf(response: ApiResult<*>): Any? = (response as? ApiResult.Success<*>)?.data
}
