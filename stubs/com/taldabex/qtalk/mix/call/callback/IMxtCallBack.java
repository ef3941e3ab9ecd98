// Stand-in for the SIP intercom SDK's call events (com.taldabex.qtalk.mix.call.callback.IMxtCallBack).
package com.taldabex.qtalk.mix.call.callback;

import com.taldabex.qtalk.mix.call.enitity.CallChannel;
import com.taldabex.qtalk.mix.call.enitity.ChannelType;

public interface IMxtCallBack {
    void onCallOut(CallChannel channel);

    void onCallIn(CallChannel channel);

    void onCallTerm(CallChannel channel, int reason);

    void onCallSuccess(CallChannel channel);

    void onCaptureSnapshot(byte[] imgData, int imgDataLength, int index);

    void onReceiveAccountBegin();

    void onReceiveAccountEnd(boolean isSuccess);

    void onReceiveUnlockReq(CallChannel channel);

    void onReceiveRegisterState(ChannelType channelType, int stateCode);

    void onReceivePhoneUnlockReq(CallChannel channel);

    void onUnlock(CallChannel channel, boolean state);
}
