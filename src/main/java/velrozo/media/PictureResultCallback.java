/*
 * Receives the list of media that PictureSelectHelper's gallery methods pass back.
 */
package velrozo.media;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface PictureResultCallback {
    void onResult(List<LocalMedia> result);
}
