// Stand-in for the SIP intercom SDK's call party (the type of CallChannel.target; its real name is not known).
package com.taldabex.qtalk.mix.call.enitity;

public class CallTarget {
    private final String user;

    public CallTarget(String user) {
        this.user = user;
    }

    public String getUser() { return user; }
}
