package com.taldabex.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.main.R
import com.taldabex.main.entity.ActiveItem
import velrozo.media.ImageLoader

/** One row of the activity list: the picture and title, as a page of the home carousel shows them. */
class ActiveItemAdapter : BaseQuickAdapter<ActiveItem, BaseViewHolder>(R.layout.qd_main_fr_active_item) {
    override fun convert(holder: BaseViewHolder, item: ActiveItem) {
        holder.setText(R.id.tv_active_title, item.title)
        ImageLoader.loadImage(context, item.imageUrl, holder.getView(R.id.iv_active))
    }
}
