/*
 * Binds each home goods entry into a card: it sizes the image height from the screen width, fills
 * name and price, and loads the thumbnail through Glide with a centre crop followed by top-only
 * rounded corners. A gradient drawable goes through the same transformation as the Glide thumbnail
 * request, so the shape shown while loading matches the final image.
 */
package com.taldabex.main.adapter

import android.graphics.Bitmap
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.main.R
import com.taldabex.main.entity.HomeGoodsItemBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import velrozo.media.glide.transform.RoundedCornerTransformation
import velrozo.util.dp2px
import velrozo.util.getScreenWidth

class GoodsItemAdapter() :
    BaseQuickAdapter<HomeGoodsItemBean, BaseViewHolder>(R.layout.qd_main_home_goods_item, null) {

    /**
     * A new transformation is built on each call. Order matters: the crop runs first, so the 8dp
     * rounding cuts the corners of the cropped bitmap, and only the top corners.
     */
    private fun buildImageOptions(): MultiTransformation<Bitmap> {
        return MultiTransformation<Bitmap>(
            CenterCrop(),
            RoundedCornerTransformation(dp2px(8), 0, RoundedCornerTransformation.CornerType.TOP)
        )
    }

    private fun setImageHeight(view: ImageView) {
        // Height is half of the screen width after 36dp is taken off. For example, if dp2px(36)
        // gives 108 on a 1080px screen, the height is (1080 - 108) / 2 = 486px.
        val imageWidth = (getScreenWidth(context) - dp2px(36)) / 2
        val params = view.layoutParams
        params.height = imageWidth
        view.layoutParams = params
    }

    override fun convert(holder: BaseViewHolder, item: HomeGoodsItemBean) {
        val goodImageView = holder.getView<ImageView>(R.id.iv_good)
        setImageHeight(goodImageView)
        holder.setText(R.id.tv_good_name, item.goodsName)
        holder.setText(R.id.tv_price, item.price)
        Glide.with(context)
            .load(item.thumbnail)
            .apply(RequestOptions.bitmapTransform(buildImageOptions()))
            .thumbnail(
                Glide.with(context)
                    .load(R.drawable.qd_common_shape_gradient_bg)
                    .apply(RequestOptions.bitmapTransform(buildImageOptions())))
            .into(goodImageView)


    }
}
