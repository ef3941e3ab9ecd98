// Stand-in for the 2.x picture selector's entry point (com.luck.picture.lib.PictureSelector, not served by any
// registry here). It has no camera or gallery screen: an open request waits until the device (camera or gallery)
// hands over the taken or chosen image files through pick().
package com.luck.picture.lib;

import android.app.Activity;

public final class PictureSelector {

    private static PictureSelectionModel open;

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, false);
    }

    public PictureSelectionModel openCamera(int chooseMode) {
        return new PictureSelectionModel(this, true);
    }

    static void waitForPick(PictureSelectionModel model) {
        open = model;
    }

    /** The device's camera took, or the user chose in the gallery, these files; false when no selector is open. */
    public static boolean pick(String... paths) {
        PictureSelectionModel model = open;
        open = null;
        return model != null && model.deliver(paths);
    }
}
