package velrozo.media;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.taldabex.velrozo.R;

import velrozo.media.engine.ImageEngine;

/**
 * 图片加载 - 门面
 * <p>
 * 使用默认占位图、错误图与效果开关，将加载请求转交给 {@link ImageEngine}。
 */
public class ImageLoader {

    /**
     * Process-wide defaults shared by every caller. Placeholder and error both start as the same
     * colour resource.
     */
    public static int placeholderResId = R.color.qd_base_color_ECEDEF;
    public static int errorResId = R.color.qd_base_color_ECEDEF;
    public static boolean transformEnabled = false;

    // ============================================================
    // 默认占位图配置
    // ============================================================

    /**
     * 设置默认占位图资源 id
     *
     * @param placeholderResId 资源 id
     */
    public static void setPlaceholderResId( int placeholderResId) {
        // Affects only loads started after this call, in every caller, since the field is static.
        ImageLoader.placeholderResId = placeholderResId;
    }

    /**
     * 设置默认错误图资源 id
     *
     * @param errorResId 资源 id
     */
    public static void setErrorResId( int errorResId) {
        ImageLoader.errorResId = errorResId;
    }

    /**
     * 设置默认传给加载引擎的效果开关
     *
     * @param transformEnabled 效果开关
     */
    public static void setTransformEnabled(boolean transformEnabled) {
        // Read only by loadUrlImage, loadResource, loadResourceWithOptions and
        // loadUrlWithDefaults. loadImage and the size-based methods never pass it.
        ImageLoader.transformEnabled = transformEnabled;
    }

    // ============================================================
    // 加载图片到ImageView
    // ============================================================

    /**
     * 使用默认占位图与错误图加载网络图片
     *
     * @param context 上下文
     * @param url 图片资源地址
     * @param view 目标ImageView
     */
    public static void loadImage(Context context,  String url,  ImageView view) {
        // Uses the current static defaults but passes no transform flag, unlike
        // loadUrlWithDefaults.
        ImageEngine.loadUrl(context, url, placeholderResId,errorResId, view);
    }

    /**
     * 使用指定占位图与错误图加载网络图片
     *
     * @param context          上下文
     * @param url              图片资源地址
     * @param placeholderResId 占位图资源 id
     * @param errorResId       错误图资源 id
     * @param view             目标 ImageView
     */
    public static void loadImageWithResources(Context context,  String url, int placeholderResId, int errorResId,  ImageView view) {
        // The given ids apply to this call only; the static defaults stay unchanged.
        ImageEngine.loadUrl(context, url, placeholderResId, errorResId, view);
    }

    /**
     * 加载URL图片 - 带完整配置
     *
     * @param context 上下文
     * @param url 图片资源地址
     * @param view 目标ImageView
     */
    public static void loadUrlImage(Context context,  String url,  ImageView view,
                           int scaleType, boolean isCacheImage, boolean isDynamicThumbnailAndLocalImage, boolean cropTop, boolean isOverride) {
        // Scale type and the four flags go to the engine unchanged, together with the static
        // placeholder, error and transform settings.
        ImageEngine.loadUrlWithOptions(context, url, placeholderResId,errorResId, view, transformEnabled,
                scaleType, isCacheImage, isDynamicThumbnailAndLocalImage, cropTop, isOverride);
    }

    /**
     * 加载本地资源图片 - 默认配置
     *
     * @param context 上下文
     * @param resId 图片资源ID（R.drawable、R.mipmap等）
     * @param view 目标ImageView
     */
    public static void loadResource(Context context, @DrawableRes int resId, ImageView view) {
        ImageEngine.loadResourceWithTransform(context, resId,
                placeholderResId, errorResId, view, transformEnabled);
    }

    /**
     * 加载本地资源图片 - 带所有配置参数
     *
     * @param context 上下文
     * @param resId 图片资源ID
     * @param view 目标ImageView
     */
    public static void loadResourceWithOptions(Context context,  @DrawableRes int resId, ImageView view, int scaleType, boolean isCacheImage, boolean isDynamicThumbnailAndLocalImage, boolean cropTop, boolean isOverride) {
        ImageEngine.loadResourceWithOptions(context, resId,
                placeholderResId, errorResId, view, transformEnabled, scaleType, isCacheImage, isDynamicThumbnailAndLocalImage, cropTop, isOverride);
    }

    public static void loadResourceWithSize( Context context, @DrawableRes int resId, int targetWidth, int targetHeight,  ImageView view) {
        // Passes no placeholder, error or transform setting, so the static defaults have no effect
        // here.
        ImageEngine.loadResourceWithSize(context, resId, targetWidth, targetHeight, view);
    }

    public static void loadUrlWithSize(Context context,  String url,int targetWidth, int targetHeight, ImageView view) {
        // Like loadResourceWithSize, this ignores the static placeholder, error and transform
        // defaults.
        ImageEngine.loadUrlWithSize(context, url, targetWidth, targetHeight, view);
    }

    /**
     * 加载URL图片 - 默认配置
     *
     * @param context 上下文
     * @param url 图片资源地址
     * @param view 目标ImageView
     */
    public static void loadUrlWithDefaults(Context context, String url, ImageView view) {
        ImageEngine.loadUrlWithTransform(context, url, placeholderResId,
                errorResId, view, transformEnabled);
    }
}
