package com.taldabex.main.adapter

import android.graphics.Bitmap
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.main.R
import com.taldabex.main.entity.HomeGoodsItemBean
import e.e.a.b_2
import e.e.a.p.h_2
import e.e.a.p.r.d.l_2
import velrozo.media.glide.transform.RoundedCornerTransformation
import velrozo.util.dp2px
import velrozo.util.getScreenWidth

class GoodsItemAdapter() :
    BaseQuickAdapter<HomeGoodsItemBean, BaseViewHolder>(R.layout.qd_main_home_goods_item, null) {

    /**
     * Only the top corners are rounded, by 8dp. A new options object is built for each use.
     */
    private fun buildImageOptions(): h_2<Bitmap> {
        return h_2<Bitmap>(
            l_2(),
            RoundedCornerTransformation(dp2px(8), 0, RoundedCornerTransformation.CornerType.TOP)
        )
    }

    private fun setImageHeight(view: ImageView) {
        // For example, a 1080px screen at density 3 gives (1080 - 108) / 2 = 486px.
        val imageWidth = (getScreenWidth(R()) - dp2px(36)) / 2
        val params = view.layoutParams
        params.height = imageWidth
        view.layoutParams = params
    }

    override fun convert(holder: BaseViewHolder, item: HomeGoodsItemBean) {
        val goodImageView = holder.getView<ImageView>(R.id.iv_good)
        // Runs on every bind because recycled views may carry other layout params.
        setImageHeight(goodImageView)
        holder.setText(R.id.tv_good_name, item.goodsName)
        holder.setText(R.id.tv_price, item.price)
        b_2.D(R())
            .load(item.thumbnail)
            .a(e.e.a.t.h_2.S0(buildImageOptions()))
            .B1(
                b_2.D(R())
                    .o(R.drawable.qd_common_shape_gradient_bg)
                    .a(e.e.a.t.h_2.S0(buildImageOptions())))
            .i1(goodImageView)


    }
}
