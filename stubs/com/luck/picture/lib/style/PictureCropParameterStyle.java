// Stand-in for the 2.x picture selector's crop screen style (com.luck.picture.lib.style.PictureCropParameterStyle).
package com.luck.picture.lib.style;

/**
 * Only carries crop-screen colours; setPictureCropStyle ignores it, so nothing here applies them.
 */
public class PictureCropParameterStyle {

    public int cropTitleBarBackgroundColor;
    public int cropStatusBarColorPrimaryDark;
    public int cropTitleColor;
    public boolean isChangeStatusBarFontColor;

    public PictureCropParameterStyle(int cropTitleBarBackgroundColor, int cropStatusBarColorPrimaryDark, int cropTitleColor,
                                     boolean isChangeStatusBarFontColor) {
        this.cropTitleBarBackgroundColor = cropTitleBarBackgroundColor;
        this.cropStatusBarColorPrimaryDark = cropStatusBarColorPrimaryDark;
        this.cropTitleColor = cropTitleColor;
        this.isChangeStatusBarFontColor = isChangeStatusBarFontColor;
    }
}
