// Stand-in for the door-access SDK's door (com.qdingnet.opendoor.bean.QDoor): one line of doors.txt.
package com.qdingnet.opendoor.bean;

public class QDoor {
    private final String projectId;
    private final String mac;
    private final String name;

    public QDoor(String projectId, String mac, String name) {
        this.projectId = projectId;
        this.mac = mac;
        this.name = name;
    }

    public String getProjectId() { return projectId; }

    public String getMac() { return mac; }

    public String getName() { return name; }

    @Override
    public String toString() { return name + "(" + mac + ")"; }
}
