/*
 * Build constants for the log module: a release build, debug off, and its package name.
 */
package iot.base.log;

public final class IotLogConfig {
    public static final boolean isDebug = false;

    public static final String packageName = "com.taldabex.iot.base.log";

    public static final String buildType = "release";
}
