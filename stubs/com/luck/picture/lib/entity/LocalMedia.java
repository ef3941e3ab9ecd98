// Stand-in for the 2.x picture selector's picked item (com.luck.picture.lib.entity.LocalMedia): the file path, and
// the URL the app sets once the file is uploaded.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private String path;
    private String imageUrl;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
