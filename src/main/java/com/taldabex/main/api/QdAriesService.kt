/*
 * Retrofit suspend endpoints on the host that QdMainServiceCreator.qdAries is built against. Each
 * call wraps its reply in an ApiResult, so callers branch on its Success or Failure case. GET
 * calls pass their inputs as query parameters, and POST calls send a body.
 */
package com.taldabex.main.api

import com.qd.base.http.entity.ApiResult
import com.taldabex.commonlib.bean.AppUpdate
import com.taldabex.commonlib.bean.MineProjectInfoBean
import com.taldabex.commonlib.bean.ParkingPage
import com.taldabex.commonlib.bean.ProjectInfoBean
import com.taldabex.commonlib.bean.UpdateReq
import com.taldabex.commonlib.entity.CommunityInfoRes
import com.taldabex.commonlib.entity.CommunityList
import com.taldabex.commonlib.entity.SearchCommunityReq
import com.taldabex.main.entity.AppData
import com.taldabex.main.entity.AppDataItem
import com.taldabex.main.entity.HomeData
import com.taldabex.main.entity.HomeGoodsBean
import com.taldabex.main.request.SaveMineAppReq
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Community, home, goods, app, project, parking and update calls on the aries host.
 */
interface QdAriesService {
    /**
     * uid and entryDnaId may be null, and Retrofit leaves a null query parameter out of the URL.
     */
    @GET("/aries/v1/api/app/check")
    suspend fun checkApplication(@Query("uid") uid: String?, @Query("entryDnaId") entryDnaId: String?): ApiResult<Boolean>

    /**
     * type is required, and the unread count comes back as a String, not a number.
     */
    @GET("/aries/v1/api/msg/unread")
    suspend fun getCurrentUserUnreadCount(@Query("type") type: String): ApiResult<String>

    @GET("/aries/v1/api/msg/unreadNew")
    suspend fun getCurrentUserUnreadCountNew(@Query("type") type: String): ApiResult<String>

    @POST("/aries/v1/api/community/query")
    suspend fun queryCommunity(@Body req: SearchCommunityReq): ApiResult<CommunityInfoRes>

    /**
     * The body is a raw org.json JSONObject, so the request fields are put together by hand rather
     * than from a typed class.
     */
    @POST("/aries/v1/api/tenant/list")
    suspend fun getTenantList(@Body req: JSONObject): ApiResult<CommunityList>

    @GET("/aries/v1/api/home")
    suspend fun getHomeList(@Query("communityId") communityId: String?, @Query("stewardPersonId") stewardPersonId: String?): ApiResult<HomeData>

    /**
     * Paged. pageNo and pageSize are always sent, while a null communityId or stewardPersonId is
     * left out of the query.
     */
    @GET("/aries/v1/api/goods/page")
    suspend fun getGoodsList(
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int,
        @Query("communityId") communityId: String?,
        @Query("stewardPersonId") stewardPersonId: String?
    ): ApiResult<HomeGoodsBean>

    @GET("/aries/v1/api/app/list")
    suspend fun getAppList(@Query("communityId") communityId: String?): ApiResult<ArrayList<AppData>>

    /**
     * Takes no parameters, so the request does not name the user.
     */
    @GET("/aries/v1/api/app/mine")
    suspend fun getMyApps(): ApiResult<ArrayList<AppDataItem>>

    /**
     * SaveMineAppReq carries the ordered id list and a channel, as EditAppActivity builds it.
     */
    @POST("/aries/v1/api/app/mine/save")
    suspend fun saveMyApps(@Body req: SaveMineAppReq): ApiResult<String>

    @GET("/aries/v1/api/project/area")
    suspend fun getProjectsByArea(@Query("areaCode") areaCode: String?): ApiResult<List<ProjectInfoBean>>

    @GET("/aries/v1/api/project/mine")
    suspend fun getMineProjects(): ApiResult<MineProjectInfoBean>

    /**
     * Paged by pageNo and pageSize only, with no community parameter.
     */
    @GET("/aries/v1/api/parking/page")
    suspend fun getParkingList(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): ApiResult<ParkingPage>

    @POST("/aries/v1/api/app/version/check")
    suspend fun checkUpdate(@Body req: UpdateReq): ApiResult<AppUpdate>
}
