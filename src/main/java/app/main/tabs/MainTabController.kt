/*
 * Runs the main screen's bottom tab bar and the fragment shown in the fl_main container.
 * Construction calls initViews, which takes the fragment list from the given view model, installs
 * the selection listener, rebuilds the tabs from MainViewModel.instance.tabItemList, shows the
 * first fragment and then selects the tab whose jumpNo is "home". Each pick goes through
 * onTabPicked and then showFragment. Tabs 1, 2 and 3 only start guarded actions, while the other
 * tabs hide currentFragment and add or show the target. currentTabIndex and currentFragment carry
 * the selection state between picks.
 */
package app.main.tabs

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.core.common.session.ActionGuard
import app.main.holder.CallSheetHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.taldabex.commonlib.global.RouterByUrl
import com.taldabex.commonlib.statistics.QDStatistics
import com.taldabex.main.R
import com.taldabex.main.databinding.QdMainAcMainBinding
import com.taldabex.main.fragment.MineFragment
import com.taldabex.main.viewmodel.MainViewModel

/**
 * 底部 TabLayout + Fragment 显隐控制。
 */
class MainTabController(
    private val activity: AppCompatActivity,
    var binding: QdMainAcMainBinding,
    var viewModel: MainViewModel
) {

    /**
     * Index of the last picked tab that was not turned back as an action tab; onTabPicked selects
     * this tab again after tab 1, 2 or 3 is picked.
     */
    private var currentTabIndex = 0
    /**
     * Assigned in initViews before the listener and tabs are added, so any selection callback
     * finds these lateinit fields set instead of throwing.
     */
    private lateinit var mainFragments: List<Fragment>
    private lateinit var currentFragment: Fragment

    /**
     * With "home" the startup selection lands on the first tab item whose jumpNo is "home", or on
     * tab 0 if there is none.
     */
    private var selectedJumpNo: String = "home"

    init {
        initViews()
    }


    /**
     * Indices 1 to 3 are handled before the bounds check, so they never change fragments, even
     * when mainFragments has that many entries.
     */
    private fun showFragment(index: Int) {
        if (index == 1) {
            ActionGuard.guard {
                CallSheetHelper.showCallSheet(activity)
            }
            return
        }
        if (index == 2) {
            ActionGuard.guard {
                ARouter.getInstance().build("/main/AppActivity").navigation(activity)
            }
            return
        }
        if (index == 3) {
            ActionGuard.guard {
                // Without a home URL nothing is routed, and the fragments are still left
                // untouched.
                CallSheetHelper.getMkHomeUrl()?.let { url ->
                    RouterByUrl.goToForRouterTest(
                        activity,
                        "2",
                        url
                    ) {

                    }
                }
            }
            return
        }
        // An index past the list does nothing and leaves currentFragment as it was.
        if (mainFragments.size <= index)
            return

        val targetFragment = mainFragments[index]
        val tx = activity.supportFragmentManager.beginTransaction()
        // A fragment that is neither added nor tagged is added with its simple class name as tag;
        // otherwise it is only shown. Hiding the current one in the same transaction keeps one
        // fragment visible.
        if (!targetFragment.isAdded && targetFragment.tag == null) {
            tx.hide(currentFragment).add(
                R.id.fl_main,
                targetFragment,
                targetFragment.javaClass.simpleName
            )
                .commitAllowingStateLoss()
        } else {
            tx.hide(currentFragment).show(targetFragment).commitAllowingStateLoss()
        }
        // Recorded so that the next switch knows which fragment to hide.
        currentFragment = targetFragment
        if (targetFragment is MineFragment) {
            val paramsMap = HashMap<String, String>()
            paramsMap["click_page"] = "mine"
            paramsMap["click_position"] = "click_mine_bottomTab"
            QDStatistics.reportEvents("click_event", paramsMap)
        }

    }

    /**
     * Tab positions only match fragment positions when both lists are the same size, so a mismatch
     * returns 0 without selecting anything. Example: jumpNos ["home", "x"] and two fragments with
     * "home" select tab 0 and return 0.
     */
    private fun selectTabByJumpNo(jumpNo: String): Int {
        if (this.mainFragments.size != MainViewModel.instance.tabItemList.size) {
            return 0
        }

        for (i in mainFragments.indices) {
            if (jumpNo==MainViewModel.instance.tabItemList[i].jumpNo) {
                this.binding.tabLayout.getTabAt(i)?.select()
                return i
            }
        }

        return 0
    }

    private fun initViews() {
        this.mainFragments = this.viewModel.fragments
        this.currentFragment = this.mainFragments[0]
        // Clearing first leaves this listener as the only one reacting to selections.
        this.binding.tabLayout.clearOnTabSelectedListeners()
        this.binding.tabLayout.addOnTabSelectedListener(
            TabSelectionListener(
                object : TabSelectionListener.TabSelectCallback {
                    override fun onTabPicked(selectedIndex: Int) {
                        // 1、2、3 号 Tab 只触发动作，选中状态退回之前的 Tab
                        if ((selectedIndex == 1 || selectedIndex == 2 || selectedIndex == 3) &&
                            selectedIndex < binding.tabLayout.tabCount
                        ) {
                            // If the index is not below tabCount, it is stored in currentTabIndex
                            // instead of being turned back.
                            binding.tabLayout.getTabAt(currentTabIndex)?.select()
                        } else {
                            currentTabIndex = selectedIndex
                        }
                        // Runs in both branches, so an action tab still starts its action after
                        // its selection has been turned back.
                        showFragment(selectedIndex)
                    }
                }, this.binding)
        )
        // The tabs come from the shared MainViewModel.instance list, while the fragments come from
        // the constructor's viewModel; selectTabByJumpNo depends on both having the same size.
        this.binding.tabLayout.removeAllTabs()
        for (tabItem in MainViewModel.instance.tabItemList) {
            binding.tabLayout.addTab(
                binding.tabLayout.newTab().setCustomView(viewModel.createTabView(tabItem))
            )
        }
        val beginTransaction = activity.supportFragmentManager.beginTransaction()
        // Uses the same add-or-show rule as showFragment, without any hide, because no fragment is
        // shown yet.
        if (!currentFragment.isAdded && currentFragment.tag == null) {
            beginTransaction.add(
                R.id.fl_main,
                currentFragment,
                currentFragment.javaClass.simpleName
            )
                .show(currentFragment)
                .commitAllowingStateLoss()
        } else {
            beginTransaction.show(currentFragment).commitAllowingStateLoss()
        }

        selectTabByJumpNo(this.selectedJumpNo)
    }
}
