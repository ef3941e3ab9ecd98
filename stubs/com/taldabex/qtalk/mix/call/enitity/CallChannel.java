// Stand-in for the SIP intercom SDK's call (com.taldabex.qtalk.mix.call.enitity.CallChannel).
package com.taldabex.qtalk.mix.call.enitity;

import com.taldabex.qtalk.sdk.mxtalk.entity.RCallType;

public class CallChannel {
    private final RCallType callType;
    private final CallTarget target;

    public CallChannel(RCallType callType, CallTarget target) {
        this.callType = callType;
        this.target = target;
    }

    public RCallType getCallType() { return callType; }

    public CallTarget getTarget() { return target; }

    @Override
    public String toString() { return callType + " " + target.getUser(); }
}
