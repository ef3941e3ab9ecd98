// Stand-in for the door-access SDK's openable-doors callback (its real name is not known from the callers).
package com.qdingnet.opendoor.callback;

import com.qdingnet.opendoor.bean.QDoor;
import java.util.List;

public interface IOpenableDoorsCallback {
    void onDoors(List<QDoor> doors);
}
