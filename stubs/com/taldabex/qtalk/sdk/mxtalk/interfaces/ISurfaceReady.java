// Stand-in for the SIP intercom SDK's video-surface callback (com.taldabex.qtalk.sdk.mxtalk.interfaces.ISurfaceReady).
package com.taldabex.qtalk.sdk.mxtalk.interfaces;

public interface ISurfaceReady {
    void onSurfaceReady();
}
