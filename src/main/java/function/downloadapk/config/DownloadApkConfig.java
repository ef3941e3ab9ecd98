/*
 * Build constants for this module: a release build with debug off, plus its package name.
 */
package function.downloadapk.config;

public final class DownloadApkConfig {
    public static final boolean isDebug = false;

    public static final String packageName = "com.taldabex.function.downloadapk";

    public static final String buildType = "release";
}
