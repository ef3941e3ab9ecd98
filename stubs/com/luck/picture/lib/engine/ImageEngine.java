// Stand-in for the 2.x picture selector's image loading hook (com.luck.picture.lib.engine.ImageEngine): how the
// selector's screens would show a picture; the app hands in its own loader.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {

    void loadImage(Context context, String url, ImageView imageView);
}
