/*
 * Binds a BannerBean to a QDBanner as the type-0 home row. Each bind builds a
 * HomeBannerInnerAdapter from the bean's contents and installs it with a circle indicator. When
 * the color resource check passes, it also sets the indicator's selected color. A click handler is
 * attached through the stored adapter. Inside ActionGuard.guard it tracks the click, routes to the
 * item's skipUrl and reports a click event.
 */
package app.home.provider

import app.core.common.session.ActionGuard
import app.common.util.PageEventTracker
import app.ui.banner.listener.ItemClickListener
import app.skin.res.color.ColorResolver
import app.skin.util.ResourceChecker
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.commonlib.global.RouterByUrl
import com.taldabex.commonlib.statistics.QDStatistics
import com.taldabex.main.R
import com.taldabex.main.adapter.HomeBannerInnerAdapter
import com.taldabex.main.entity.BannerBean
import com.taldabex.main.entity.BannerItemBean
import com.taldabex.main.entity.HomeBaseBean
import com.taldabex.qdui.banner.QDBanner
import com.taldabex.qdui.banner.indicator.CircleIndicator
import com.chad.library.adapter.base.provider.BaseItemProvider

class HomeBannerDelegate :
    BaseItemProvider<HomeBaseBean>() {


    override val layoutId: Int get() {
        return R.layout.qd_main_home_banner
    }

    override val itemViewType: Int get() {
        return 0
    }

    override fun convert(helper: BaseViewHolder, item: HomeBaseBean) {

        // Other HomeBaseBean subtypes return early and leave the banner as last bound.
        if (item !is BannerBean) {

            return
        }
        val mBanner = helper.getView<QDBanner>(R.id.qd_banner)

        val innerAdapter = HomeBannerInnerAdapter(item.contents)
        // The field keeps the most recently bound adapter, and the listener below is attached
        // through it, so it must be assigned before that step.
        bannerAdapter = innerAdapter
        mBanner.setAdapter(innerAdapter).setIndicator(CircleIndicator(mBanner.context))
        // The selected color is applied only when the checker returns a nonzero ID for qd_base_c8;
        // otherwise the indicator keeps its default.
        if (ResourceChecker.checkResourceId(R.color.qd_base_c8) != 0) {
            mBanner.setIndicatorSelectedColor(
                ColorResolver.getColor(
                    mBanner.context,
                    R.color.qd_base_c8
                )
            )
        }

        bannerAdapter?.setOnBannerListener(object : ItemClickListener<BannerItemBean> {
            override fun onItemClick(data: BannerItemBean?, position: Int) {
                ActionGuard.guard {
                    PageEventTracker.track("qd_home_banner_click")
                    // A null item or null skipUrl skips navigation, but the tracking call above
                    // and the event report below still run.
                    data?.run {
                        skipUrl?.run {
                            // The URL is passed with the literal "2" and an empty completion
                            // callback.
                            RouterByUrl.goToForRouterTest(
                                mBanner.context,
                                "2",
                                this
                            ) { }

                        }

                    }

                    val hashMap = HashMap<String, Any>()
                    hashMap["click_page"] = "index"
                    hashMap["click_position"] = "click_banner"
                    QDStatistics.reportEvents("click_event", hashMap)
                }
            }
        })
    }

    /**
     * Null until the first BannerBean bind.
     */
    private var bannerAdapter: HomeBannerInnerAdapter? = null
}
