// Stand-in for the door-access SDK's device-sync callback (com.qdingnet.opendoor.callback.ISyncDeviceCallback).
package com.qdingnet.opendoor.callback;

import com.qdingnet.opendoor.bean.QDAccessResult;

public interface ISyncDeviceCallback {
    void onSyncResult(QDAccessResult result);
}
