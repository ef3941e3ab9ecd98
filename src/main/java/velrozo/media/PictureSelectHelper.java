/*
 * Opens the PictureSelector camera or image gallery from an Activity with one shared look. Each
 * public method first calls applyStyles, which rebuilds the three static style objects from that
 * activity's resources, and then builds a selector chain that reads those fields. The camera
 * methods hand their result back through the activity's result mechanism. The gallery methods
 * forward it to a PictureResultCallback instead.
 */
package velrozo.media;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.taldabex.velrozo.R;

import java.util.List;

/**
 * 图片选择帮助类
 * <p>
 * 封装 PictureSelector 的调用逻辑，统一样式和默认参数。
 *
 */
public class PictureSelectHelper {

    /**
     * Shared by every call and replaced on each open. It is created with its defaults and not
     * changed afterwards.
     */
    private static PictureWindowAnimationStyle animationStyle;
    /**
     * Holds the gallery screen look. Only the two gallery methods pass it to the selector, and
     * cropStyle also copies one flag from it.
     */
    private static PictureParameterStyle parameterStyle;
    /**
     * Holds the crop page colours. Every open method passes it, and it is null until applyStyles
     * first runs, so the chains depend on that call coming first.
     */
    private static PictureCropParameterStyle cropStyle;

    /**
     * 初始化 PictureSelector 的通用样式（白色主题、橙色交互元素）
     * 供本类各打开方法复用
     */
    private static void applyStyles(Activity activity) {
        // New objects are made on each call, so any change made to earlier instances is dropped,
        // and the fields always hold the styles built for the latest activity.
        animationStyle = new PictureWindowAnimationStyle();

        parameterStyle = new PictureParameterStyle();
        // Must be set before cropStyle is built below, which copies this flag as its last
        // argument. Moving it after that point would give the crop page whatever value the flag
        // held then.
        parameterStyle.isChangeStatusBarFontColor = true;
        parameterStyle.isOpenCompletedNumStyle = false;
        parameterStyle.isOpenCheckNumStyle = false;
        parameterStyle.pictureStatusBarColor = Color.parseColor("#FFFFFF");
        parameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        parameterStyle.pictureTitleUpResId = R.drawable.qd_base_image_ic_orange_arrow_up;
        parameterStyle.pictureTitleDownResId = R.drawable.qd_base_image_ic_orange_arrow_down;
        parameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        parameterStyle.pictureLeftBackIcon = R.drawable.qd_base_image_common_icon_title_back;
        // Colours are resolved from resource ids against the given activity right away, while the
        // drawable fields above keep plain resource ids.
        parameterStyle.pictureTitleTextColor = ContextCompat.getColor(activity, R.color.qd_base_color_333333);
        parameterStyle.pictureCancelTextColor = ContextCompat.getColor(activity, R.color.qd_base_color_333333);
        parameterStyle.pictureCheckedStyle = R.drawable.qd_base_image_checkbox_selector;
        parameterStyle.pictureBottomBgColor = ContextCompat.getColor(activity, R.color.qd_base_color_ffffff);
        parameterStyle.pictureCheckNumBgStyle = R.drawable.qd_base_image_num_oval;
        // The preview and complete buttons each get one colour for their enabled state and another
        // for their disabled state, set in pairs.
        parameterStyle.picturePreviewTextColor = ContextCompat.getColor(activity, R.color.qd_base_color_0084FF);
        parameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(activity, R.color.qd_base_color_333333);
        parameterStyle.pictureCompleteTextColor = ContextCompat.getColor(activity, R.color.qd_base_color_0084FF);
        parameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(activity, R.color.qd_base_color_333333);
        parameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(activity, R.color.qd_base_color_ffffff);
        parameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_checkbox;
        parameterStyle.pictureOriginalFontColor = ContextCompat.getColor(activity, R.color.qd_base_color_53575E);
        parameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_black_delete;
        parameterStyle.pictureExternalPreviewGonePreviewDelete = true;

        // Built last because it reads isChangeStatusBarFontColor from parameterStyle. Its three
        // colours are resolved now against the activity.
        cropStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(activity, R.color.qd_base_color_ffffff),
                ContextCompat.getColor(activity, R.color.qd_base_color_ffffff),
                ContextCompat.getColor(activity, R.color.qd_base_color_000000),
                parameterStyle.isChangeStatusBarFontColor);
    }

    /**
     * Takes one photo with cropping off and compresses it at quality 60. The result goes to the
     * activity's onActivityResult under request code 188, so that activity must handle that code.
     */
    public static void openCamera(Activity activity) {
        // Must come before the chain, because setPictureCropStyle reads the static cropStyle.
        applyStyles(activity);
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(PictureImageEngine.createEngine())
                .theme(R.style.qd_picture_picture_white_style)
                .setPictureCropStyle(cropStyle)
                .maxSelectNum(1)
                .isEnableCrop(false)
                .compressQuality(60)
                .isCompress(true)
                .freeStyleCropEnabled(true)
                .forResult(188);
    }

    /**
     * 打开相机并裁剪
     * <p>
     * 拍照后自动进入裁剪页面，裁剪比例由参数决定。
     *
     * @param activity  上下文
     * @param widthRatio  裁剪宽度比例
     * @param heightRatio 裁剪高度比例
     */
    public static void openCameraWithCrop(Activity activity, int widthRatio, int heightRatio) {
        // Rebuilds cropStyle for this activity before the chain below reads it.
        applyStyles(activity);
        // The crop frame ratio comes straight from the arguments: (16, 9) gives a 16:9 frame and
        // (1, 1) a square. The cropped shot is compressed and returned under request code 188, as
        // in openCamera.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(PictureImageEngine.createEngine())
                .theme(R.style.qd_picture_picture_white_style)
                .setPictureCropStyle(cropStyle)
                .maxSelectNum(1)
                .isEnableCrop(true)
                .withAspectRatio(widthRatio, heightRatio)
                .isCompress(true)
                .showCropFrame(true)
                .showCropGrid(true)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(188);
    }

    // ============================================================
    // 相册打开
    // ============================================================

    /**
     * 打开相册图片选择器（多选模式，不裁剪）
     * <p>
     * 支持设置已选列表（selectionData），用于回显之前已选的图片。
     *
     * @param activity 上下文
     * @param maxNum 最大选择数
     * @param chooseList 已选列表
     * @param resultCallback 选择结果回调，选中图片后通过此回调返回 LocalMedia 列表
     */
    public static void openGallery(Activity activity, int maxNum, List<LocalMedia> chooseList, PictureResultCallback resultCallback) {

        // Resolves all three styles for this activity, and unlike the camera methods, this chain
        // passes every one of them.
        applyStyles(activity);

        // Shows images only, with no video mixing, in a 4-column portrait grid that includes GIFs.
        // chooseList marks earlier picks as already selected, at least one pick is required, and
        // maxNum caps the count.
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                .imageEngine(PictureImageEngine.createEngine())
                .theme(R.style.qd_picture_picture_white_style)
                .isWeChatStyle(false)
                .isUseCustomCamera(false)
                .setLanguage(0)
                .setPictureStyle(parameterStyle)
                .setPictureCropStyle(cropStyle)
                .setPictureWindowAnimationStyle(animationStyle)
                .isWithVideoImage(false)
                .maxSelectNum(maxNum)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isOriginalImageControl(false)
                .selectionMode(2)
                .isSingleDirectReturn(true)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isEnablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .isEnableCrop(false)
                .isCompress(true)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .isOpenClickSound(false)
                .selectionData(chooseList)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Passes the library's list on unchanged. resultCallback is captured here,
                        // so a null callback fails with a NullPointerException only when a result
                        // arrives, not when the gallery opens.
                        resultCallback.onResult(result);
                    }

                    // Cancelling is swallowed and resultCallback gets no call, so a caller must
                    // not rely on one, for example to clear a loading state.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 打开相册并裁剪
     * <p>
     * 打开相册选择图片后进入裁剪页面，裁剪比例为 1:1。
     *
     * @param activity  上下文
     * @param maxNum 最大选择数
     * @param chooseList 已选列表
     * @param resultCallback 选择结果回调，裁剪完成后通过此回调返回裁剪后的图片
     */
    public static void openGalleryWithCrop(Activity activity, int maxNum, List<LocalMedia> chooseList, PictureResultCallback resultCallback) {

        // Refreshes the styles in the same way as openGallery, and here cropStyle also shapes the
        // crop page that follows the selection.
        applyStyles(activity);

        // Same chain as openGallery except that cropping is on, fixed at a 1:1 ratio.
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                .imageEngine(PictureImageEngine.createEngine())
                .theme(R.style.qd_picture_picture_white_style)
                .isWeChatStyle(false)
                .isUseCustomCamera(false)
                .setLanguage(0)
                .setPictureStyle(parameterStyle)
                .setPictureCropStyle(cropStyle)
                .setPictureWindowAnimationStyle(animationStyle)
                .isWithVideoImage(false)
                .maxSelectNum(maxNum)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isOriginalImageControl(false)
                .selectionMode(2)
                .isSingleDirectReturn(true)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isEnablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .isEnableCrop(true)
                .isCompress(true)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .isOpenClickSound(false)
                .selectionData(chooseList)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Passes on the list returned after cropping, and the same null-callback
                        // rule as in openGallery applies.
                        resultCallback.onResult(result);
                    }

                    // A cancel again produces no callback.
                    @Override
                    public void onCancel() {
                    }
                });
    }
}
