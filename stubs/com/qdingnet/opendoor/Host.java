// Stand-in for the door-access SDK's server choice (com.qdingnet.opendoor.Host): one constant per app environment.
package com.qdingnet.opendoor;

public enum Host {
    DEV, QA, PROD
}
