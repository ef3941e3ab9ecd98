/*
 * Binds the home notice row: a QDBanner fed by a new HomeNoticeBannerAdapter built from the bean's
 * list, looping automatically only when that list has entries. Taps on a banner item go to
 * NoticeClickListener. It tracks the click, routes to the item's content.custom value and reports
 * a click event to QDStatistics.
 */
package app.home.provider

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.commonlib.global.RouterByUrl
import com.taldabex.commonlib.statistics.QDStatistics
import com.taldabex.main.R
import com.taldabex.main.adapter.HomeNoticeBannerAdapter
import com.taldabex.main.entity.HomeBaseBean
import com.taldabex.main.entity.NoticeDetailBean
import com.taldabex.main.entity.NoticeDetailDTO
import com.taldabex.qdui.banner.QDBanner
import com.chad.library.adapter.base.provider.BaseItemProvider
import app.core.common.session.ActionGuard
import app.common.util.PageEventTracker
import app.ui.banner.listener.ItemClickListener

class NoticeProvider: BaseItemProvider<HomeBaseBean>() {
    /**
     * Replaced on each bind, so only the adapter of the latest bound notice row is kept here.
     */
    private var noticeAdapter: HomeNoticeBannerAdapter? = null

    override val itemViewType: Int  = 1

    override val layoutId: Int get() {
        return R.layout.qd_main_home_notice
    }

    override fun convert(helper: BaseViewHolder, item: HomeBaseBean) {
        if (item is NoticeDetailBean) {
            val banner = helper.getView(R.id.qd_banner_notice) as QDBanner
            banner.setAutoLoop(item.list?.size!! > 0)
            noticeAdapter = HomeNoticeBannerAdapter(item.list)
            banner.setAdapter(noticeAdapter)
            noticeAdapter?.setOnBannerListener(NoticeClickListener())

        }
    }

    /**
     * Declared inner so it can reach the provider's context for routing.
     */
    inner class NoticeClickListener : ItemClickListener<NoticeDetailDTO?> {
        override fun onItemClick(data: NoticeDetailDTO?, position: Int) {
            ActionGuard.guard {
                PageEventTracker.track("qd_notice_click")
                // A null item, content or custom value is routed as an empty string.
                RouterByUrl.goToForRouter(context, data?.content?.custom.orEmpty()) {

                }
                // The click is reported after routing starts, with fixed page and position keys.
                val hashMap = HashMap<String, String>()
                hashMap["click_page"] = "index"
                hashMap["click_position"] = "click_notice"
                QDStatistics.reportEvents("click_event", hashMap)
            }
        }

    }
}
