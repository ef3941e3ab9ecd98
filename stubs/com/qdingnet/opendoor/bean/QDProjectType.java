// Stand-in for the door-access SDK's project type (com.qdingnet.opendoor.bean.QDProjectType), as doors.txt names it.
package com.qdingnet.opendoor.bean;

public enum QDProjectType {
    /** no door-access devices in the project */
    NONE,
    /** doors opened over BLE nearby */
    BLE,
    /** doors opened remotely only */
    REMOTE
}
