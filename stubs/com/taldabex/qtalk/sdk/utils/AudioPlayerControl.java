// Stand-in for the SIP intercom SDK's ring player (com.taldabex.qtalk.sdk.utils.AudioPlayerControl): no audio
// device here, it keeps whether the ring is silent and whether it is ringing.
package com.taldabex.qtalk.sdk.utils;

public class AudioPlayerControl {
    private static final AudioPlayerControl INSTANCE = new AudioPlayerControl();
    private boolean silent;
    private boolean ringing;

    public static AudioPlayerControl getInstance() {
        return INSTANCE;
    }

    public synchronized void setRingSilent(boolean silent) {
        this.silent = silent;
    }

    /** Starts (true) or stops (false) the incoming-call ring; a silent ring only vibrates. */
    public synchronized void playCallInAudio(boolean play) {
        ringing = play;
    }
}
