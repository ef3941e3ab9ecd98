/*
 * Banner adapter for home notices. Each page inflates qd_main_notice_banner and shows only the
 * notice title. A null dto or title sets the text to null, which clears the TextView, so a
 * recycled page does not keep the previous title.
 */
package com.taldabex.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.main.R
import com.taldabex.main.entity.NoticeDetailDTO
import com.taldabex.qdui.banner.adapter.BannerAdapter

class HomeNoticeBannerAdapter constructor(dataList: MutableList<NoticeDetailDTO>?) : BannerAdapter<NoticeDetailDTO,BaseViewHolder>(dataList) {
    override fun convert(holder: BaseViewHolder?, dto: NoticeDetailDTO?, position: Int, size: Int) {
        val tvTitle = holder?.getView<TextView>(R.id.tv_title)
        tvTitle?.text = dto?.title
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent?.context)
            .inflate(R.layout.qd_main_notice_banner, parent, false)
        return BaseViewHolder(view)
    }
}
