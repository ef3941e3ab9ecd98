/*
 * Bridges the picture selector's ImageEngine interface to the Glide-based loader, passing
 * ImageLoader's shared placeholder and error resources on each loadImage call.
 */
package velrozo.media;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * 图片选择器的图片加载：交给 {@link velrozo.media.engine.ImageEngine}，使用 {@link ImageLoader} 的默认占位图与错误图。
 */
public class PictureImageEngine {

    public static ImageEngine createEngine() {
        return new ImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                // No transform, scale, cache or size options are passed, so the load uses only
                // placeholder and error.
                velrozo.media.engine.ImageEngine.loadUrl(context, url, ImageLoader.placeholderResId, ImageLoader.errorResId, imageView);
            }
        };
    }
}
