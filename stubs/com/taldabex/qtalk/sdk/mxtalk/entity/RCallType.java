// Stand-in for the SIP intercom SDK's call kind (com.taldabex.qtalk.sdk.mxtalk.entity.RCallType).
package com.taldabex.qtalk.sdk.mxtalk.entity;

public enum RCallType {
    NORMAL_CALL
}
