/*
 * Stand-in for the image loader's StorageUtils under its obfuscated name com.b.a.c.f: hands on to UIL's StorageUtils.
 */
package com.b.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public final class f {
    private f() {
    }

    /** getCacheDirectory */
    public static File a(Context context) {
        return StorageUtils.getCacheDirectory(context);
    }

    /** getCacheDirectory, external storage preferred or not */
    public static File a(Context context, boolean preferExternal) {
        return StorageUtils.getCacheDirectory(context, preferExternal);
    }
}
