/*
 * Shows each parking record as one text row: community name, parking name and plate number joined
 * by two spaces, with a null part shown as empty.
 */
package com.taldabex.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.commonlib.bean.ParkingBean
import com.taldabex.mine.R

class MineParkingAdapter : BaseQuickAdapter<ParkingBean, BaseViewHolder>(R.layout.qd_mine_item_parking) {
    override fun convert(holder: BaseViewHolder, item: ParkingBean) {
        holder.setText(R.id.tv_parking, "${item.communityName.orEmpty()}  ${item.parkingName.orEmpty()}  ${item.plateNo.orEmpty()}")
    }
}
