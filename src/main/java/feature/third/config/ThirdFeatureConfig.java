/*
 * Build constants for this feature module: release build, debug off, its package name and version
 * 1 / 1.0.
 */
package feature.third.config;

public final class ThirdFeatureConfig {
    public static final boolean isDebug = false;

    public static final String packageName = "com.taldabex.feature.third";

    public static final String buildType = "release";

    public static final int versionCode = 1;

    public static final String versionName = "1.0";
}
