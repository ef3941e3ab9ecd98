/*
 * Adapter for the home ad banner pages. Each page shows appImageUrl and hides the "more" view when
 * there is no skipUrl. It also takes a colour from the same image to tint the host screen. The
 * colour comes from a second Glide load of the image as a bitmap, then an asynchronous Palette
 * pass, and finally MainActivity.updateBannerColor. Hosts that are not MainActivity get no colour
 * update.
 */
package com.taldabex.main.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.palette.graphics.Palette
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.taldabex.main.R
import com.taldabex.main.activity.MainActivity
import com.taldabex.main.entity.BannerItemBean
import com.taldabex.qdui.banner.adapter.BannerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import velrozo.media.ImageLoader

class HomeBannerInnerAdapter  constructor (dataList: MutableList<BannerItemBean>?) : BannerAdapter<BannerItemBean,BaseViewHolder>(dataList) {
    override fun convert(holder: BaseViewHolder?, dto: BannerItemBean?, position: Int, size: Int) {
        val image: ImageView? = holder?.getView(R.id.image)
        // The view is hidden when skipUrl is empty, and also when dto or skipUrl is null, through
        // the ?: true fallback.
        holder?.setGone(R.id.tv_more,dto?.skipUrl?.isEmpty()?:true)
        ImageLoader.loadImage(image?.context, dto?.appImageUrl , image)
        // A null appImageUrl is turned into "", so the palette load still receives a non-null
        // string.
        loadPaletteColor(image?.context as Activity,dto?.appImageUrl?:"")
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent?.context)
            .inflate(R.layout.qd_main_ad_banner, parent, false)
        return BaseViewHolder(view)
    }


    /**
     * Palette needs a Bitmap, so the image is requested again as a bitmap instead of being read
     * from the ImageView.
     */
    private fun loadPaletteColor(activity: Activity, url: String) {
        Glide.with(activity).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                Palette.from(resource).generate(object : Palette.PaletteAsyncListener{
                    override fun onGenerated(palette: Palette?) {
                        if (palette == null) return
                        // Uses the light muted swatch. If the palette has no such swatch, it falls
                        // back to qd_base_c1.
                        val lightMuted = palette.getLightMutedColor(activity.resources.getColor(R.color.qd_base_c1))
                        if (activity is MainActivity) {
                            activity.updateBannerColor(lightMuted)
                        }
                    }
                })
            }
            // This target does not store the bitmap, so there is nothing to release here.
            override fun onLoadCleared(placeholder: Drawable?) {

            }
        })
    }

}
