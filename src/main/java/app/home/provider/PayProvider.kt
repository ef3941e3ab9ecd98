/*
 * Binds the pay row, view type 3, by copying the PayBean's content into the title text. Any other
 * HomeBaseBean subtype leaves the view as it was.
 */
package app.home.provider

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.main.R
import com.taldabex.main.entity.HomeBaseBean
import com.taldabex.main.entity.PayBean
import com.chad.library.adapter.base.provider.BaseItemProvider

class PayProvider: BaseItemProvider<HomeBaseBean>() {
    override val itemViewType:Int get() {
        return 3
    }

    override val layoutId:Int get() {
        return R.layout.qd_main_home_pay
    }

    override fun convert(helper: BaseViewHolder, item: HomeBaseBean) {
        if (item is PayBean) {
            helper.getView<TextView>(R.id.tv_title).text = item.content
        }
    }
}
