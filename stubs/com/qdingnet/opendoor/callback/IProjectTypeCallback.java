// Stand-in for the door-access SDK's project-type callback (its real name is not known from the callers).
package com.qdingnet.opendoor.callback;

import com.qdingnet.opendoor.bean.QDProjectType;

public interface IProjectTypeCallback {
    void onProjectType(QDProjectType type);
}
