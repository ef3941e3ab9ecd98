/*
 * Static helpers that load a URL or a drawable resource into an ImageView through Glide. The plain
 * and *WithSize loads set little: loadUrl sets only placeholder and error, and the *WithSize
 * variants set only a decode size. The *WithTransform and *WithOptions variants build their
 * RequestOptions in options(), which starts from base() and then adds a scale or top-crop
 * transformation, rounded corners, cache skipping, still-image decoding and an original-size
 * override as the flags ask. The *WithTransform calls are *WithOptions with fixed defaults: no
 * scale, caching and animation on, no top crop, no override.
 */
package velrozo.media.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import velrozo.media.glide.transform.RoundedCornerTransformation;

/**
 * 图片加载引擎（Glide）
 * <p>
 * transformEnabled 打开时图片四角圆角；scaleType 取下面的 SCALE_* 值；isCacheImage 为 false 时不走磁盘与内存缓存；
 * isDynamicThumbnailAndLocalImage 为 false 时动图只显示首帧；cropTop 按宽铺满并保留图片顶部；isOverride 按原图尺寸加载。
 */
public class ImageEngine {

    /**
     * The values scale() understands; any other value, SCALE_NONE included, selects no scale
     * transformation.
     */
    public static final int SCALE_NONE = 0;
    public static final int SCALE_CENTER_CROP = 1;
    public static final int SCALE_FIT_CENTER = 2;
    public static final int SCALE_CENTER_INSIDE = 3;
    public static final int SCALE_CIRCLE_CROP = 4;

    /** 圆角效果的半径，dp */
    private static final int CORNER_DP = 8;

    /**
     * No transformation is requested here, only placeholder and error images.
     */
    public static void loadUrl(Context context, String url, int placeholderResId, int errorResId, ImageView view) {
        Glide.with(context).load(url).apply(base(placeholderResId, errorResId)).into(view);
    }

    /**
     * Rounds the corners only when transformEnabled; caching and animation stay on, with no top
     * crop and no override.
     */
    public static void loadUrlWithTransform(Context context, String url, int placeholderResId, int errorResId, ImageView view, boolean transformEnabled) {
        Glide.with(context).load(url).apply(options(context, placeholderResId, errorResId, transformEnabled, SCALE_NONE, true, true, false, false)).into(view);
    }

    /**
     * The full set of flags, passed unchanged to options(); see there for how they combine.
     */
    public static void loadUrlWithOptions(Context context, String url, int placeholderResId, int errorResId, ImageView view, boolean transformEnabled,
                                          int scaleType, boolean isCacheImage, boolean isDynamicThumbnailAndLocalImage, boolean cropTop, boolean isOverride) {
        Glide.with(context).load(url).apply(options(context, placeholderResId, errorResId, transformEnabled,
                scaleType, isCacheImage, isDynamicThumbnailAndLocalImage, cropTop, isOverride)).into(view);
    }

    /**
     * No placeholder or error image; override makes Glide decode at targetWidth by targetHeight
     * pixels whatever the view's size, for example 200 by 200 for a thumbnail.
     */
    public static void loadUrlWithSize(Context context, String url, int targetWidth, int targetHeight, ImageView view) {
        Glide.with(context).load(url).override(targetWidth, targetHeight).into(view);
    }

    /**
     * Same defaults as loadUrlWithTransform, for a drawable resource id instead of a URL.
     */
    public static void loadResourceWithTransform(Context context, int resId, int placeholderResId, int errorResId, ImageView view, boolean transformEnabled) {
        Glide.with(context).load(resId).apply(options(context, placeholderResId, errorResId, transformEnabled, SCALE_NONE, true, true, false, false)).into(view);
    }

    public static void loadResourceWithOptions(Context context, int resId, int placeholderResId, int errorResId, ImageView view, boolean transformEnabled,
                                               int scaleType, boolean isCacheImage, boolean isDynamicThumbnailAndLocalImage, boolean cropTop, boolean isOverride) {
        Glide.with(context).load(resId).apply(options(context, placeholderResId, errorResId, transformEnabled,
                scaleType, isCacheImage, isDynamicThumbnailAndLocalImage, cropTop, isOverride)).into(view);
    }

    public static void loadResourceWithSize(Context context, int resId, int targetWidth, int targetHeight, ImageView view) {
        Glide.with(context).load(resId).override(targetWidth, targetHeight).into(view);
    }

    /**
     * Shared by every options-based load, so placeholder and error are always present there.
     */
    private static RequestOptions base(int placeholderResId, int errorResId) {
        return new RequestOptions().placeholder(placeholderResId).error(errorResId);
    }

    private static RequestOptions options(Context context, int placeholderResId, int errorResId, boolean transformEnabled,
                                          int scaleType, boolean isCacheImage, boolean isDynamicThumbnailAndLocalImage, boolean cropTop, boolean isOverride) {
        RequestOptions options = base(placeholderResId, errorResId);
        // cropTop takes precedence: with cropTop true, scaleType is ignored, even
        // SCALE_CIRCLE_CROP.
        Transformation<Bitmap> scale = cropTop ? new CropTop() : scale(scaleType);
        // The radius is converted from dp to pixels with rounding, for example 8 dp at density 3.0
        // gives 24 px; margin 0 and all four corners.
        Transformation<Bitmap> corners = transformEnabled ? new RoundedCornerTransformation(
                Math.round(CORNER_DP * context.getResources().getDisplayMetrics().density), 0, RoundedCornerTransformation.CornerType.ALL) : null;
        // With both present, Glide applies them in the order given, so the corners are cut from
        // the already scaled or cropped bitmap and land on its final edges.
        if (scale != null && corners != null) {
            options = options.transform(scale, corners);
        } else if (scale != null || corners != null) {
            // Exactly one of the two is present; when neither is, no transform is set and the
            // request keeps Glide's defaults.
            options = options.transform(scale != null ? scale : corners);
        }
        if (!isCacheImage) {
            // Skips the disk and the memory cache, so each load fetches and decodes the image
            // again.
            options = options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        }
        if (!isDynamicThumbnailAndLocalImage) {
            // dontAnimate makes an animated source decode as a static image.
            options = options.dontAnimate();
        }
        if (isOverride) {
            // SIZE_ORIGINAL decodes at the source's own dimensions rather than the view's.
            options = options.override(Target.SIZE_ORIGINAL);
        }
        return options;
    }

    /**
     * Maps a SCALE_* value to a new Glide transformation, or null for none.
     */
    private static Transformation<Bitmap> scale(int scaleType) {
        switch (scaleType) {
            case SCALE_CENTER_CROP: return new CenterCrop();
            case SCALE_FIT_CENTER: return new FitCenter();
            case SCALE_CENTER_INSIDE: return new CenterInside();
            case SCALE_CIRCLE_CROP: return new CircleCrop();
            default: return null;
        }
    }

    /** 按目标宽高铺满，多出的部分从底部和两侧裁掉 */
    private static class CropTop extends BitmapTransformation {
        /**
         * Fixed bytes for the disk cache key; since the transform has no parameters, one constant
         * identifies every instance.
         */
        private static final byte[] ID = "velrozo.media.engine.ImageEngine.CropTop".getBytes(StandardCharsets.UTF_8);

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Scale by the larger ratio so both sides cover the target. For example, a 100x200
            // source into 300x300 gives max(3, 1.5) = 3, so it becomes 300x600; x shifts by (300 -
            // 300) / 2 = 0 and y stays 0, so the top 300 rows are kept.
            float scale = Math.max((float) outWidth / toTransform.getWidth(), (float) outHeight / toTransform.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // Only x is centred, so wide sources lose equal strips at both sides. For example,
            // 200x100 into 300x300 scales to 600x300 and shifts by -150.
            matrix.postTranslate((outWidth - toTransform.getWidth() * scale) / 2f, 0);
            // A pooled bitmap of the output size, in the source's config when it is known and
            // ARGB_8888 otherwise.
            Bitmap bitmap = pool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
            // FILTER_BITMAP_FLAG smooths the pixels when the source is scaled.
            new Canvas(bitmap).drawBitmap(toTransform, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            return bitmap;
        }

        @Override
        public boolean equals(Object o) {
            // With no parameters, every CropTop is equal, which matches the shared hashCode and
            // cache key.
            return o instanceof CropTop;
        }

        @Override
        public int hashCode() {
            return CropTop.class.hashCode();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(ID);
        }
    }
}
