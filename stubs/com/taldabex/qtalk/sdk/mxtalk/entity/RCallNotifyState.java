// Stand-in for the SIP intercom SDK's register states (com.taldabex.qtalk.sdk.mxtalk.entity.RCallNotifyState):
// the register-state code the SDK reports is the ordinal.
package com.taldabex.qtalk.sdk.mxtalk.entity;

public enum RCallNotifyState {
    REMOTE_REGIST_FAIL, REMOTE_REGIST_OK
}
