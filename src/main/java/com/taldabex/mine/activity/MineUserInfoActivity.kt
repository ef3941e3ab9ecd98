/*
 * Shows and edits the user's profile. A nickname edit travels through the LiveBus "change_info"
 * channel: the dialog posts the text, and the observer writes it into the view model's cached data
 * and sends updateUserInfo. The profile is loaded in initData and loaded again whenever a new
 * intent reaches the existing activity. Each resume logs a page event.
 */
package com.taldabex.mine.activity

import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.taldabex.base.activity.BaseActivity
import com.taldabex.base.livebus.LiveBus
import com.taldabex.mine.R
import com.taldabex.mine.databinding.QdMineActivityUserInfoBinding
import com.taldabex.mine.viewmodel.MineUserInfoViewModel
import app.common.util.PageEventTracker
import e.u.n.PageTypes

/**
 * 用户信息
 */
@Route(path = "/mine/MineUserInfoActivity")
class MineUserInfoActivity : BaseActivity<QdMineActivityUserInfoBinding, MineUserInfoViewModel>() {

    override fun getLayoutId() = R.layout.qd_mine_activity_user_info

    override fun getPageType() = PageTypes.USER_INFO

    override fun initView() {
        titleBar.setTitleRes(R.string.qd_mine_user_info_title)
        // A tap on the nickname asks for the new one, which goes out on the "change_info" channel.
        binding.tvNickname.setOnClickListener {
            // Prefilled with the current nickname. If the profile has not loaded yet, the field
            // starts empty.
            val input = EditText(this).apply { setText(viewModel.getMineData()?.nickname) }
            AlertDialog.Builder(this).setView(input).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    LiveBus.get().with("change_info", String::class.java).setValue(input.text.toString())
                }.show()
        }
    }

    override fun initData() {
        viewModel.loadUserInfo()
    }

    override fun observeViewModel() {
        // Any value posted on "change_info" triggers an update, whether it comes from this dialog
        // or from elsewhere. If getMineData is null, the value is dropped and nothing is sent.
        LiveBus.get().with("change_info", String::class.java).observe(this) {
            viewModel.getMineData()?.nickname = it
            viewModel.getMineData()?.let { info ->
                viewModel.updateUserInfo(info)
            }
        }
    }

    /**
     * Reuse of this activity through a new intent refreshes the profile instead of showing stale
     * data.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        viewModel.loadUserInfo()
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including returns from other screens, not just on first open.
        PageEventTracker.track("qd_user_info_click")
    }

}
