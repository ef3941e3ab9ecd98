// Stand-in for the 2.x picture selector's request builder (com.luck.picture.lib.PictureSelectionModel): the options
// that shape the result (counts, single mode, empty return) are kept; the screen, crop and compress options have
// no screen to act on and are accepted as they are.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the options that shape the result and holds the request until PictureSelector.pick
 * hands in file paths. deliver caps the count, with camera or single mode taking one, and rejects
 * too few or an unwanted empty list. It then gives the list to the listener, or else calls the
 * activity's onActivityResult by reflection. Unlike the real library, no selector screen runs, so
 * the user never picks, crops or cancels there.
 */
public final class PictureSelectionModel {

    /** Intent extra that carries the picked list (ArrayList of LocalMedia) to onActivityResult. */
    public static final String EXTRA_RESULT_MEDIA = "extra_result_media";

    private final PictureSelector selector;
    private final boolean camera;
    private int maxSelectNum = 9;
    private int minSelectNum = 0;
    private boolean single;
    private boolean returnEmpty;
    private int requestCode = -1;
    private OnResultCallbackListener<LocalMedia> listener;

    PictureSelectionModel(PictureSelector selector, boolean camera) {
        this.selector = selector;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) { this.maxSelectNum = maxSelectNum; return this; }
    public PictureSelectionModel minSelectNum(int minSelectNum) { this.minSelectNum = minSelectNum; return this; }
    public PictureSelectionModel selectionMode(int selectionMode) { this.single = selectionMode == 1; return this; }
    public PictureSelectionModel isReturnEmpty(boolean returnEmpty) { this.returnEmpty = returnEmpty; return this; }
    /**
     * These options are ignored here, while the real selector uses them to style its screens and
     * to crop or compress picked files; paths therefore come back exactly as given to pick.
     */
    public PictureSelectionModel imageEngine(ImageEngine engine) { return this; }
    public PictureSelectionModel loadImageEngine(ImageEngine engine) { return this; }
    public PictureSelectionModel theme(int themeStyleId) { return this; }
    public PictureSelectionModel setPictureStyle(PictureParameterStyle style) { return this; }
    public PictureSelectionModel setPictureCropStyle(PictureCropParameterStyle style) { return this; }
    public PictureSelectionModel setPictureWindowAnimationStyle(PictureWindowAnimationStyle style) { return this; }
    public PictureSelectionModel isWeChatStyle(boolean on) { return this; }
    public PictureSelectionModel isUseCustomCamera(boolean on) { return this; }
    public PictureSelectionModel setLanguage(int language) { return this; }
    public PictureSelectionModel isWithVideoImage(boolean on) { return this; }
    public PictureSelectionModel maxVideoSelectNum(int num) { return this; }
    public PictureSelectionModel imageSpanCount(int count) { return this; }
    public PictureSelectionModel setRequestedOrientation(int orientation) { return this; }
    public PictureSelectionModel isOriginalImageControl(boolean on) { return this; }
    public PictureSelectionModel isSingleDirectReturn(boolean on) { return this; }
    public PictureSelectionModel isPreviewImage(boolean on) { return this; }
    public PictureSelectionModel isPreviewVideo(boolean on) { return this; }
    public PictureSelectionModel isEnablePreviewAudio(boolean on) { return this; }
    public PictureSelectionModel isCamera(boolean on) { return this; }
    public PictureSelectionModel isZoomAnim(boolean on) { return this; }
    public PictureSelectionModel isEnableCrop(boolean on) { return this; }
    public PictureSelectionModel isCompress(boolean on) { return this; }
    public PictureSelectionModel compressQuality(int quality) { return this; }
    public PictureSelectionModel withAspectRatio(int x, int y) { return this; }
    public PictureSelectionModel hideBottomControls(boolean on) { return this; }
    public PictureSelectionModel isGif(boolean on) { return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean on) { return this; }
    public PictureSelectionModel circleDimmedLayer(boolean on) { return this; }
    public PictureSelectionModel showCropFrame(boolean on) { return this; }
    public PictureSelectionModel showCropGrid(boolean on) { return this; }
    public PictureSelectionModel isOpenClickSound(boolean on) { return this; }
    public PictureSelectionModel selectionData(List<LocalMedia> selected) { return this; }
    public PictureSelectionModel cutOutQuality(int quality) { return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { return this; }

    /** The result goes to the activity's onActivityResult with this request code. */
    public void forResult(int requestCode) {
        this.requestCode = requestCode;
        // The real library starts its selector activity here; this only records the request until
        // pick is called.
        PictureSelector.waitForPick(this);
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        this.listener = listener;
        PictureSelector.waitForPick(this);
    }

    boolean deliver(String[] paths) {
        int max = camera || single ? 1 : maxSelectNum;
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < paths.length && i < max; i++) {
            result.add(new LocalMedia(paths[i]));
        }
        if (result.size() < minSelectNum || (result.isEmpty() && !returnEmpty)) {
            return false;
        }
        if (listener != null) {
            listener.onResult(result);
            return true;
        }
        try {
            // the selector's own screen would finish with this result; there is none, so hand it over directly
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(selector.activity, requestCode, Activity.RESULT_OK, new Intent().putExtra(EXTRA_RESULT_MEDIA, result));
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
