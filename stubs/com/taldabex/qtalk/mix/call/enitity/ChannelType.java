// Stand-in for the SIP intercom SDK's call channel kind (com.taldabex.qtalk.mix.call.enitity.ChannelType).
package com.taldabex.qtalk.mix.call.enitity;

public enum ChannelType {
    CLOUD
}
