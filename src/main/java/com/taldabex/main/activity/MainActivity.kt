/*
 * Inflates the main layout by hand and wraps it in its binding. It then passes the activity, the
 * binding and the shared MainViewModel to MainTabController, which runs the tabs from then on.
 */
package com.taldabex.main.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.main.tabs.MainTabController
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.taldabex.main.R
import com.taldabex.main.databinding.QdMainAcMainBinding
import com.taldabex.main.viewmodel.MainViewModel

/**
 * 首页框架：底部 Tab 与各 Tab 的 Fragment，由 MainTabController 控制。
 */
@Route(path = "/main/MainActivity")
class MainActivity : AppCompatActivity() {
    lateinit var binding: QdMainAcMainBinding
    private lateinit var tabController: MainTabController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QdMainAcMainBinding(layoutInflater.inflate(R.layout.qd_main_ac_main, null))
        setContentView(binding.root)
        // binding must be assigned before this line, because the controller receives it. The view
        // model is the single lazily created instance, not one per activity.
        tabController = MainTabController(this, binding, MainViewModel.instance)
    }

    /**
     * The home banner's palette colour, shown in the status bar behind it.
     */
    fun updateBannerColor(color: Int) {
        ImmersionBar.with(this).statusBarColorInt(color).init()
    }
}
