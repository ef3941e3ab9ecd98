// Stand-in for the SIP intercom SDK's video view (com.taldabex.qtalk.sdk.view.VideoSurfaceView): a plain SurfaceView.
package com.taldabex.qtalk.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoSurfaceView extends SurfaceView {
    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
