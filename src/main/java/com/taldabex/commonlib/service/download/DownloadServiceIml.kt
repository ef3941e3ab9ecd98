/*
 * downloadUpdate calls requestUpdate, then shows showUpdateDialog only for a Success whose
 * upgradeFlag is true. A failure, a null result, or a false or null flag counts as no update. The
 * dialog's confirm button hands downloadUrl to the system DownloadManager, which runs the download
 * and shows its notification apart from this object.
 */
package com.taldabex.commonlib.service.download

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import app.common.util.ToastUtils2
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.qd.base.http.entity.ApiResult
import com.taldabex.commonlib.bean.AppUpdate
import com.taldabex.commonlib.bean.UpdateReq
import com.taldabex.main.api.QdMainServiceCreator

/**
 * 应用更新：向服务端检查新版本（未给版本号时用已安装的版本号），弹出更新对话框，并用系统下载器下载安装包。
 */
@Route(path = "/download/DownloadServiceIml")
class DownloadServiceIml : DownloadService {

    override fun init(context: Context?) {
    }

    override fun downloadApk(context: Context, url: String) {
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        manager.enqueue(
            DownloadManager.Request(Uri.parse(url))
                .setTitle(AppUtils.getAppName())
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        )
    }

    override suspend fun requestUpdate(context: Context, updateReq: UpdateReq): ApiResult<AppUpdate>? {
        // A versionCode of 0 means none was given, so UpdateReq() is sent with the installed
        // version code instead. Any other value is sent unchanged.
        val req = if (updateReq.versionCode == 0) updateReq.copy(versionCode = AppUtils.getAppVersionCode()) else updateReq
        return QdMainServiceCreator.qdAries.checkUpdate(req)
    }

    override suspend fun downloadUpdate(context: Context, updateReq: UpdateReq, isFromMenu: Boolean) {
        val result = requestUpdate(context, updateReq)
        if (result is ApiResult.Success && result.data.upgradeFlag == true) {
            showUpdateDialog(result.data, context, result.data.forceFlag == true)
        } else if (isFromMenu) {
            ToastUtils2.show("已是最新版本")
        }
    }

    override fun showUpdateDialog(appUpdate: AppUpdate, context: Context, isForce: Boolean) {
        val builder = AlertDialog.Builder(context)
            .setTitle("发现新版本 V" + appUpdate.versionName.orEmpty())
            .setMessage(appUpdate.description)
            .setCancelable(!isForce)
            .setPositiveButton("立即更新") { _, _ -> appUpdate.downloadUrl?.let { downloadApk(context, it) } }
        if (!isForce) builder.setNegativeButton("以后再说", null)
        builder.show()
    }
}
