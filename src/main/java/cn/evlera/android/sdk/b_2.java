package cn.evlera.android.sdk;

import android.content.Context;

import cn.evlera.android.sdk.event.e;

/**
 * BongSdk under its short method names: a(context, appId, appKey, appSecret) init, c() enableDebug, a(listener)
 * register.
 */
public final class b_2 {
    private b_2() {}

    public static BongSdk a(Context context, String appId, String appKey, String appSecret) {
        return BongSdk.init(context, appId, appKey, appSecret);
    }

    public static void c() {
        BongSdk.enableDebug();
    }

    public static void a(e listener) {
        BongSdk.register(listener);
    }
}
