/*
 * Developer screen for choosing the server environment, debug log display and project mode.
 * initData reads the three saved values from SPUtils into fields and checks the matching radio
 * buttons. The radio listeners then update those fields. Save writes the fields back, waits one
 * second, logs out, clears ActionGuard, finishes every activity and relaunches the app, so the new
 * values take effect.
 */
package com.taldabex.mine.activity

import androidx.lifecycle.lifecycleScope
import com.taldabex.base.activity.BaseActivity
import com.taldabex.commonlib.global.ServiceHelper
import com.taldabex.mine.R
import com.taldabex.mine.databinding.QdMineAcTestConfigBinding
import com.taldabex.mine.viewmodel.TestConfigViewModel
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import app.core.common.session.ActionGuard
import e.u.n.PageTypes
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.taldabex.commonlib.global.SpConstant

/**
 * 测试配置
 */
class TestConfigActivity : BaseActivity<QdMineAcTestConfigBinding, TestConfigViewModel>() {

    /**
     * After initData this holds the saved string, or "" if none was saved. Saving without picking
     * an environment writes that same value back.
     */
    private var env: String? = null
    private var logSwitch: Int = 0
    private var projectModeSwitch: Boolean = false

    override fun getLayoutId() = R.layout.qd_mine_ac_test_config

    override fun getPageType() = PageTypes.TEST_CONFIG

    override fun observeViewModel() {
        binding.rgEnv.setOnCheckedChangeListener { _, which ->
            when (which) {
                // A saved "dev" also checks rb_test on load, but picking rb_test stores "qa".
                // Saving after picking rb_test therefore turns "dev" into "qa".
                R.id.rb_test -> env = "qa"
                R.id.rb_online -> env = "prod"
            }
        }

        binding.rgLog.setOnCheckedChangeListener { _, which ->
            when (which) {
                R.id.rb_show -> logSwitch = SpConstant.LOG_SHOW_DEBUG
                R.id.rb_not_show -> logSwitch = SpConstant.LOG_NOT_SHOW_DEBUG
            }
        }

        binding.rgProjectMode.setOnCheckedChangeListener { _, which ->
            when (which) {
                R.id.rb_project_develop -> projectModeSwitch = true
                R.id.rb_project_normal -> projectModeSwitch = false
            }
        }

        binding.btnSave.setOnClickListener {
            // All three values are written on every save, including ones the user did not change.
            SPUtils.getInstance().put(SpConstant.ENV_KEY, env)
            SPUtils.getInstance().put(SpConstant.LOG_KEY, logSwitch)
            SPUtils.getInstance().put(SpConstant.KEY_PROJECT_MODE_SWITCH, projectModeSwitch)
            lifecycleScope.launch {
                delay(1000)
                // Order here is logout, then clear the guard, then finish every activity, and last
                // the AppUtils.relaunchApp() call.
                ServiceHelper.getDoorService().logout()
                ActionGuard.clear()
                ActivityUtils.finishAllActivities()
                AppUtils.relaunchApp()
            }
        }
    }

    override fun initData() {
        // An empty default checks no environment button, because neither branch of the when below
        // matches it.
        val env = SPUtils.getInstance().getString(SpConstant.ENV_KEY, "")
        val logSwitch = SPUtils.getInstance().getInt(SpConstant.LOG_KEY, 0)
        val projectModeSwitch = SPUtils.getInstance().getBoolean(SpConstant.KEY_PROJECT_MODE_SWITCH, false)
        this.env = env
        this.logSwitch = logSwitch
        this.projectModeSwitch = projectModeSwitch
        when (env) {
            "qa", "dev" -> {
                binding.rgEnv.check(R.id.rb_test)
            }
            "prod" -> {
                binding.rgEnv.check(R.id.rb_online)
            }
        }
        when (logSwitch) {
            SpConstant.LOG_SHOW_DEBUG -> {
                binding.rgLog.check(R.id.rb_show)
            }
            SpConstant.LOG_NOT_SHOW_DEBUG -> {
                binding.rgLog.check(R.id.rb_not_show)
            }
            // The unsaved default 0 shows rb_show. The field itself stays 0 unless the rb_show
            // listener runs and replaces it with LOG_SHOW_DEBUG.
            0 -> {
                binding.rgLog.check(R.id.rb_show)
            }
        }
        // The default false, used when nothing is saved, shows normal project mode.
        if (projectModeSwitch) {
            binding.rgProjectMode.check(R.id.rb_project_develop)
        } else {
            binding.rgProjectMode.check(R.id.rb_project_normal)
        }
    }

    override fun initView() {
        setPageTitle(R.string.qd_mine_test_title)
    }

}
