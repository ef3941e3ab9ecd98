// Stand-in for the SIP intercom SDK's SIP server kind (com.taldabex.qtalk.sdk.mxtalk.entity.RSipType).
package com.taldabex.qtalk.sdk.mxtalk.entity;

public enum RSipType {
    SIP_CLOUD
}
