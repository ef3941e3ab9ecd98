/*
 * Keeps the version text, the about text and the update flag as observable fields, plus the last
 * AppUpdate handed in. setAppUpdate does not touch hasUpdate. A click opens the download service's
 * update dialog only when the stored update has upgradeFlag true, and makes it forced only when
 * forceFlag is true.
 */
package com.taldabex.mine.viewmodel

import android.content.Context
import androidx.databinding.ObservableField
import com.app.base.data.BaseRepository
import com.taldabex.base.viewModel.BaseViewModel
import com.taldabex.commonlib.bean.AppUpdate
import com.taldabex.commonlib.global.ServiceHelper

/**
 * 设置：版本、关于，以及更新检查的结果（有更新时点击可打开更新对话框）。
 */
class MineSettingViewModel : BaseViewModel<BaseRepository>() {
    private val versionText = ObservableField<String>()
    private val aboutText = ObservableField<String>()
    private val hasUpdate = ObservableField<Boolean>(false)
    private var appUpdate: AppUpdate? = null

    fun getVersionText() = versionText

    fun getAboutText() = aboutText

    fun getHasUpdate() = hasUpdate

    fun setAppUpdate(update: AppUpdate) {
        appUpdate = update
    }

    fun onUpdateClick(context: Context) {
        appUpdate?.takeIf { it.upgradeFlag == true }?.let {
            ServiceHelper.getDownloadApkService().showUpdateDialog(it, context, it.forceFlag == true)
        }
    }
}
