/*
 * Compile-time constants for this module: a release build, debug off, package name and version 1 /
 * 1.0. Code that reads them gets the values inlined.
 */
package velrozo;

public final class VelroZoConfig {

    public static final boolean isDebug = false;

    public static final String packageName = "com.taldabex.velrozo";

    public static final String buildType = "release";

    public static final int versionCode = 1;

    public static final String versionName = "1.0";

}
