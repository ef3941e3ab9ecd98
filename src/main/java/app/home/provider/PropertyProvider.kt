/*
 * Binds the property row's contact button. A tap tracks the click, then shows a toast when the
 * bean has no phone entries. Otherwise it wraps them all in one PropertyDataItem titled with the
 * first entry's communityName and opens a bottom sheet listing them. Picking a number dials it and
 * closes the sheet. Every tap reports a click event to QDStatistics, whether or not entries exist.
 */
package app.home.provider

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.commonlib.bean.PropertyData
import com.taldabex.commonlib.bean.PropertyDataItem
import com.taldabex.commonlib.dialog.DialogUtils
import com.taldabex.commonlib.statistics.QDStatistics
import com.taldabex.main.R
import com.taldabex.main.entity.HomeBaseBean
import com.taldabex.main.entity.PropertyBean
import com.taldabex.qdui.dialog.actionsheet.QDBottomSheet
import com.chad.library.adapter.base.provider.BaseItemProvider
import app.common.util.PhoneUtils
import app.common.util.ToastUtils2
import app.common.util.PageEventTracker

class PropertyProvider: BaseItemProvider<HomeBaseBean>() {

    /**
     * Holds the sheet created most recently, so the dial callback can dismiss it; each tap with
     * entries replaces it.
     */
    private var bottomSheet: QDBottomSheet? = null

    override val layoutId: Int get() {
        return R.layout.qd_main_home_property
    }

    override fun convert(helper: BaseViewHolder, item: HomeBaseBean) {
        if (item is PropertyBean) {
            helper.getView<TextView>(R.id.bt_connect).setOnClickListener{
                PageEventTracker.track("qd_contact_property_click")
                val list = PropertyData()
                if (item.list.isNullOrEmpty()) {
                    ToastUtils2.show("物业电话走丢了，请移步物业服务中心处理")
                } else {
                    // Only one item is added, and it carries the whole list; three phone entries
                    // still yield one item named from entry 0.
                    list.add(
                        PropertyDataItem(
                            "",
                            item.list?.get(0)?.communityName,
                            item.list
                        )
                    )
                    showPropertyDialog(context, list)
                }


                val hashMap = HashMap<String, String>()
                hashMap["click_page"] = "index"
                hashMap["click_position"] = "click_contact"
                QDStatistics.reportEvents("click_event", hashMap)
            }
        }
    }

    override val itemViewType: Int  = 5

    /**
     * 拨打物业电话
     */
    private fun showPropertyDialog(context: Context, list: PropertyData) {
        // The callback reads bottomSheet when a number is picked, so it dismisses whichever sheet
        // the field holds at that moment.
        bottomSheet = DialogUtils.createPhoneSheet(context, list) { phone ->
            PhoneUtils.dial(context, phone)
            bottomSheet?.dismiss()
        }
        bottomSheet?.show()
    }
}
