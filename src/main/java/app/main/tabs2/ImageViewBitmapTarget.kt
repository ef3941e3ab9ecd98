package app.main.tabs2

import android.graphics.Bitmap
import android.widget.ImageView
import e.d.a.c.g0
import e.e.a.t.l.j_2

/**
 * Bitmap 图片目标，支持按目标控件宽高缩放 Bitmap。
 */
class ImageViewBitmapTarget(private val mImageView: ImageView) : j_2<Bitmap>(mImageView) {
    /**
     * A null bitmap is ignored. The bitmap goes through g0.G with the layout width and height only
     * when the layout width is positive. Otherwise it is set as is.
     */
    public override fun t(resource: Bitmap?) {
        var resource = resource
        if (resource != null) {
            val resource_width = resource.width
            val resource_height = resource.height
            if (this.mImageView.layoutParams.width > 0) {
                resource = g0.G(
                    resource,
                    this.mImageView.layoutParams.width,
                    this.mImageView.layoutParams.height
                )
                this.e_6.setImageBitmap(resource)
            } else {
                this.e_6.setImageBitmap(resource)
            }
        }
    }
}
