// Stand-in for the SIP intercom SDK's account (com.taldabex.qtalk.mix.call.enitity.SipAccount).
package com.taldabex.qtalk.mix.call.enitity;

public class SipAccount {
    private final String account;
    private final String password;
    private final String server;

    public SipAccount(String account, String password, String server) {
        this.account = account;
        this.password = password;
        this.server = server;
    }

    public String getAccount() { return account; }

    public String getPassword() { return password; }

    @Override
    public String toString() { return account + "@" + server; }
}
