package app.main.tabs

import android.graphics.Bitmap
import android.widget.ImageView
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.request.target.ImageViewTarget

/**
 * Bitmap 图片目标，支持按目标控件宽高缩放 Bitmap。
 */
class ImageViewBitmapTarget(private val mImageView: ImageView) : ImageViewTarget<Bitmap>(mImageView) {
    /**
     * A null bitmap is ignored. The bitmap goes through ImageUtils.scale with the layout width and height only
     * when the layout width is positive. Otherwise it is set as is.
     */
    public override fun setResource(resource: Bitmap?) {
        var resource = resource
        if (resource != null) {
            if (this.mImageView.layoutParams.width > 0) {
                resource = ImageUtils.scale(
                    resource,
                    this.mImageView.layoutParams.width,
                    this.mImageView.layoutParams.height
                )
                this.view.setImageBitmap(resource)
            } else {
                this.view.setImageBitmap(resource)
            }
        }
    }
}
