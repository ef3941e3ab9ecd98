// Stand-in for the 2.x picture selector's media kinds (com.luck.picture.lib.config.PictureMimeType): images only.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
