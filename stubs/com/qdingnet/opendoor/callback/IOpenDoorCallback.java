// Stand-in for the door-access SDK's open-door callback (its real name is not known from the callers).
package com.qdingnet.opendoor.callback;

import com.qdingnet.opendoor.bean.QDAccessResult;

public interface IOpenDoorCallback {
    void onOpenDoor(String mac, QDAccessResult result);
}
