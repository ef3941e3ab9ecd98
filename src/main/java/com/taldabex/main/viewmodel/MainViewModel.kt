/*
 * Holds five tab definitions and returns a fragment list of the same length. It inflates one tab
 * view per item, with the normal icon and a fixed text colour. The single lazily created instance
 * lives in the companion.
 */
package com.taldabex.main.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.main.holder.FragmentHolder
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.Utils
import com.taldabex.main.R
import com.taldabex.main.entity.TabItem
import com.taldabex.qdui.roundwidget.QDRoundTextView

/**
 * The main screen's tabs, shared by the whole process. Tabs 1, 2 and 3 only act (property call
 * sheet, apps page, home URL), so their fragments are never shown; tabItemList and fragments line
 * up by position.
 */
class MainViewModel private constructor() {

    /**
     * All five tabs use the same pair of drawable names, and jumpNo is the key, for example "app"
     * for the third tab.
     */
    val tabItemList: List<TabItem> = listOf(
        TabItem("首页", "home", "qd_main_tab_default_normal", "qd_main_tab_default_selected"),
        TabItem("物业", "property", "qd_main_tab_default_normal", "qd_main_tab_default_selected"),
        TabItem("应用", "app", "qd_main_tab_default_normal", "qd_main_tab_default_selected"),
        TabItem("电话", "phone", "qd_main_tab_default_normal", "qd_main_tab_default_selected"),
        TabItem("我的", "mine", "qd_main_tab_default_normal", "qd_main_tab_default_selected")
    )

    /**
     * This is a getter, so each read builds a new list from FragmentHolder, and the middle three
     * slots all call getAppFragment.
     */
    val fragments: List<Fragment>
        get() = listOf(
            FragmentHolder.getHomeFragment(),
            FragmentHolder.getAppFragment(),
            FragmentHolder.getAppFragment(),
            FragmentHolder.getAppFragment(),
            FragmentHolder.getMineFragment()
        )

    fun createTabView(tabItem: TabItem): View {
        // Inflated from the application context with no parent, so the root's layout params are
        // not applied here.
        val view = LayoutInflater.from(Utils.getApp()).inflate(R.layout.qd_main_tab_item, null)
        view.findViewById<ImageView>(R.id.tab_content_image)
            .setImageResource(ResourceUtils.getDrawableIdByName(tabItem.iconNormalResId))
        view.findViewById<QDRoundTextView>(R.id.tab_content_text).apply {
            text = tabItem.title
            setQdTextColor(R.color.qd_base_c4)
        }
        return view
    }

    companion object {
        val instance: MainViewModel by lazy { MainViewModel() }
    }
}
