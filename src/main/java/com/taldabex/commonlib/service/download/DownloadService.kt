package com.taldabex.commonlib.service.download

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.qd.base.http.entity.ApiResult
import com.taldabex.commonlib.bean.AppUpdate
import com.taldabex.commonlib.bean.UpdateReq

/**
 * requestUpdate may return null as well as an ApiResult, so callers must handle both.
 */
interface DownloadService : IProvider {
    /**
     * Not suspending, unlike the update calls, so it can be called outside a coroutine.
     */
    fun downloadApk(context: Context, url:String)
    /**
     * 检查应用更新
     * @param context Context
     * @param updateReq 更新请求参数
     */
    suspend fun requestUpdate(context: Context, updateReq: UpdateReq): ApiResult<AppUpdate>?

    /**
     * 下载应用更新
     * @param context Context
     * @param updateReq 更新请求参数
     * @param isFromMenu 是否来自菜单
     */
    suspend fun downloadUpdate(context: Context, updateReq: UpdateReq, isFromMenu: Boolean)

    /**
     * 显示更新对话框
     * @param appUpdate 更新数据
     * @param context Context
     * @param isForce 是否强制更新
     */
    fun showUpdateDialog(appUpdate: AppUpdate, context: Context, isForce: Boolean)

}
