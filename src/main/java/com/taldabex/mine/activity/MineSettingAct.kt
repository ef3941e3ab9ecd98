/*
 * Settings screen. It shows the app version and name, asks the update service whether a newer
 * build exists, and stores that answer in the view model. A hidden view is shown only when
 * ActionGuard runs the block given to it. Repeated taps on the about name open the test
 * configuration screen.
 */
package com.taldabex.mine.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.qd.base.http.entity.ApiResult
import com.taldabex.base.activity.BaseActivity
import com.taldabex.commonlib.bean.AppUpdate
import com.taldabex.commonlib.bean.UpdateReq
import com.taldabex.commonlib.global.ServiceHelper
import com.taldabex.mine.R
import com.taldabex.mine.databinding.QdMineActSettingBinding
import com.taldabex.mine.viewmodel.MineSettingViewModel
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import app.core.common.session.ActionGuard
import app.common.util.PhoneUtils
import e.u.e.q.ClickThrottle
import e.u.n.PageTypes
import kotlinx.coroutines.launch

/**
 * 设置界面
 */
@Route(path = "/mine/MineSetting")
class MineSettingAct : BaseActivity<QdMineActSettingBinding, MineSettingViewModel>() {
    override fun getLayoutId() = R.layout.qd_mine_act_setting
    override fun getPageType() = PageTypes.DEFAULT

    override fun initView() {
        initTitleBar()
        titleBar.setTitleRes(R.string.qd_mine_setting_text)
        // hiddenView becomes visible only if runIfAllowed runs this block; otherwise it keeps its
        // layout visibility.
        ActionGuard.runIfAllowed(false) {
            binding.hiddenView.visibility = View.VISIBLE
        }
    }

    override fun initData() {
        viewModel.getVersionText().set("版本 V" + PhoneUtils.getVersionName())
        viewModel.getAboutText().set("关于" + AppUtils.getAppName())
        // The update request runs in lifecycleScope, so it is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            val response = ServiceHelper.getDownloadApkService()
                .requestUpdate(mContext, UpdateReq(appType = 1))
            when (response) {
                is ApiResult.Success -> {
                    if (response.data is AppUpdate) {
                        // Comparing with true makes a null upgradeFlag count as no update. The
                        // AppUpdate is stored even when upgradeFlag is false.
                        viewModel.getHasUpdate().set(response.data.upgradeFlag == true)
                        viewModel.setAppUpdate(response.data)
                    } else {
                        // 没有更新
                        viewModel.getHasUpdate().set(false)
                    }
                }
                is ApiResult.Failure, null -> {
                    // 没有更新
                }
            }
        }

        // 连续点击 6 次进入测试配置
        ClickThrottle.setMultiClickListener(binding.tvAboutName, 6, 2000L) {
            // TestConfigActivity has no @Route, so it is opened directly by its class.
            ActivityUtils.startActivity(TestConfigActivity::class.java)
        }
    }

    override fun observeViewModel() {
    }

}
