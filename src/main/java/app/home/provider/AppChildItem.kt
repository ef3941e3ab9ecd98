/*
 * Node provider with the constructor's position as its view type and qd_main_app_child as its
 * layout; it binds no data.
 */
package app.home.provider

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.main.R
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider

class AppChildItem(val position: Int) :
    BaseNodeProvider() {

    override
    val itemViewType: Int get() {
        return position
    }

    override
    val layoutId: Int get() {
        return R.layout.qd_main_app_child
    }

    /**
     * Nothing is bound, so each row shows only the layout's static content.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode) {
    }

}
