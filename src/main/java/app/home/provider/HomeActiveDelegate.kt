/*
 * Binds an ActiveItemListBean as a ViewPager of ActiveItemFragment pages, served by a
 * BaseFragmentStatePagerAdapter over the FragmentManager passed in at construction. The "more"
 * cell's click calls ActionGuard.guard with a lambda that runs OpenActiveListAction, then reports
 * a click event with QDStatistics. OpenActiveListAction opens the active-list route from the
 * current top activity.
 */
package app.home.provider

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.commonlib.adapter.BaseFragmentStatePagerAdapter
import com.taldabex.commonlib.statistics.QDStatistics
import com.taldabex.main.R
import com.taldabex.main.entity.ActiveItem
import com.taldabex.main.entity.ActiveItemListBean
import com.taldabex.main.entity.HomeBaseBean
import com.taldabex.main.fragment.ActiveItemFragment
import com.taldabex.qdui.widget.QDSingleCell
import com.chad.library.adapter.base.provider.BaseItemProvider
import app.core.common.session.ActionGuard
import app.common.router.ActivityRouter
import app.common.config.RouteConfig

class HomeActiveDelegate(supportFragmentManager: FragmentManager) :
    BaseItemProvider<HomeBaseBean>() {

    override val layoutId: Int get() {
        return R.layout.qd_main_home_active
    }

    override val itemViewType: Int get() {
        // The owning multi-type adapter sends items whose type is 6 to this provider, so no other
        // provider may use 6; the banner provider uses 0.
        return 6
    }

    /**
     * Held so that every bind can build a new pager adapter on the same manager.
     */
    var fragmentManager: FragmentManager

    init {
        this.fragmentManager = supportFragmentManager
    }


    override fun convert(helper: BaseViewHolder, item: HomeBaseBean) {
        // Any other HomeBaseBean subtype is ignored, and the view keeps whatever it showed from an
        // earlier bind.
        if (item !is ActiveItemListBean) {
            return
        }

        val vpActive = helper.getView<ViewPager>(R.id.vp_active)

        helper.getView<QDSingleCell>(R.id.cell_active_more).setOnClickListener(this::onMoreClick)
        vpActive.run {
            val fragmentList = ArrayList<Fragment>()

            // A null list leaves the pager's earlier adapter in place; an empty list installs an
            // adapter with zero pages.
            item.list?.let { list ->

                for ((index, activeItem) in list.withIndex()) {
                    // Each page gets its own index and the total, so three items give fragments
                    // built with (0, 3), (1, 3) and (2, 3).
                    fragmentList.add(ActiveItemFragment(activeItem, index, list.size))
                }

                // Replaces any adapter this recycled pager held before.
                adapter = BaseFragmentStatePagerAdapter(fragmentManager, fragmentList)

            }


        }

    }

    private fun applyPagerMargins(
        list: ArrayList<ActiveItem>,
        params: LinearLayout.LayoutParams,
        index: Int,
        pager: ViewPager
    ) {
        // Each branch sets the right margin from qd_base_px12, converted to whole pixels by toInt,
        // and the params are then assigned back to the pager.
        if (list.size == 1) {
            params.rightMargin =
                context.resources.getDimension(R.dimen.qd_base_px12).toInt()
        } else if (list.size > 1 && index == list.size - 1) {
            params.rightMargin =
                context.resources.getDimension(R.dimen.qd_base_px12).toInt()
        } else {
            params.rightMargin =
                context.resources.getDimension(R.dimen.qd_base_px12).toInt()
        }
        pager.layoutParams = params

    }

    /**
     * 处理活动列表点击
     */
    private fun onMoreClick(view: View) {

        // Calling the object runs its invoke, so the guarded lambda opens the route; the event
        // below is reported whether or not guard runs the lambda.
        ActionGuard.guard { OpenActiveListAction() }
        val hashMap = HashMap<String, Any>()
        hashMap["click_page"] = "index"
        hashMap["click_position"] = "click_activity_list"
        QDStatistics.reportEvents("click_event", hashMap)
    }

    /**
     * A singleton function object, so it can be called, or passed as a plain () -> Unit.
     */
    object OpenActiveListAction : () -> Unit {
        override fun invoke() {
            openActiveList()
        }

        private fun openActiveList() {
            // Opens the route from the activity returned by ActivityUtils.getTopActivity(), not from the clicked
            // view's context.
            val topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
            ActivityRouter.open(topActivity, RouteConfig.activeListRoute())

        }

    }
}
