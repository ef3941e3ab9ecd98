/*
 * Build-time constants for the debug flag, package name, build type, flavor and version; as
 * compile-time constants their values are inlined into callers.
 */
package app.config;

public final class AppConfig {
    // 是否为调试构建
    public static final boolean isDebug = false;
    // app包名
    public static final String packageName = "com.rong.location";
    // build类型
    public static final String buildType = "release";
    // 产品风味名称
    public static final String flavor = "";
    // app版本号
    public static final int versionCode = 2021052200;
    // app版本号名称
    public static final String versionName = "5.1.2";
}
