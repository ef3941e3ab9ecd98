// Stand-in for the door-access SDK's visitor link/password callback (its real name is not known from the callers).
package com.qdingnet.opendoor.callback;

public interface IVisitorCallback {
    /** value: the link or password, null on failure; msg: its validity, or why it failed */
    void onVisitor(String value, String msg);
}
