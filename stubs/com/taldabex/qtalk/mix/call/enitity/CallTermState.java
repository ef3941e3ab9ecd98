// Stand-in for the SIP intercom SDK's call end reasons (com.taldabex.qtalk.mix.call.enitity.CallTermState).
package com.taldabex.qtalk.mix.call.enitity;

public enum CallTermState {
    CALL_TERM_NORMAL(0, "normal"),
    CALL_TERM_TIMEOUT(1, "timeout"),
    CALL_TERM_REMOTE_ERROR(2, "remote error");

    private final int code;
    private final String name;

    CallTermState(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() { return code; }

    public String getName() { return name; }

    /** null for a code the SDK does not know */
    public static CallTermState valueOf(int code) {
        for (CallTermState s : values()) {
            if (s.code == code) return s;
        }
        return null;
    }
}
