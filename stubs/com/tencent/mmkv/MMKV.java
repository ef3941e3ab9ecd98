// Stand-in for com.tencent.mmkv.MMKV (the served AAR carries Android .so files only, which the JVM cannot load).
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {
    /** Prepares the key-value store under the app's files directory; returns that directory. */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
