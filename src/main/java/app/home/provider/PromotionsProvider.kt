/*
 * Binds the promotions row by making its item_root clickable. A tap opens the bean's preferenceUrl
 * through UrlRouter, using the item view's context.
 */
package app.home.provider

import android.widget.RelativeLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.main.R
import com.taldabex.main.entity.HomeBaseBean
import com.taldabex.main.entity.PromotionsBean
import com.chad.library.adapter.base.provider.BaseItemProvider
import app.common.router.UrlRouter

//促销信息（类型2）
class PromotionsProvider: BaseItemProvider<HomeBaseBean>() {
    override val itemViewType:Int get() {
        return 2
    }

    override val layoutId:Int get() {
        return R.layout.qd_provider_promotions
    }

    override fun convert(helper: BaseViewHolder, item: HomeBaseBean) {
        if (item is PromotionsBean){
            helper.getView<RelativeLayout>(R.id.item_root).setOnClickListener{
                // preferenceUrl is read when the tap happens, not when the row is bound, and a
                // null value makes the tap do nothing.
                item.preferenceUrl?.let {
                    UrlRouter.openUrl(helper.itemView.context, it)
                }
            }
        }
    }
}
