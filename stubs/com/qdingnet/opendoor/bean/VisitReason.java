// Stand-in for the door-access SDK's visit reason (com.qdingnet.opendoor.bean.VisitReason).
package com.qdingnet.opendoor.bean;

public enum VisitReason {
    VISIT, DELIVERY, OTHER
}
