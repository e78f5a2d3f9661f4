/*
 * Plain stand-in for the Bong wristband itself (the band and its companion app, which the wristband SDK in
 * cn.evlera.android.sdk talks to). There is no band: touch(context, longTouch) hands BongDataReceiver the event
 * broadcast that the band's app sends for a short (or long) touch, addressed to the app id that BongSdk was
 * initialised with, so the registered TouchListener is told of it. A run calls it to touch the band.
 */
package cn.evlera.android.sdk;

import android.content.Context;
import android.content.Intent;

public final class BongDevice {
    private BongDevice() {
    }

    public static void touch(Context context, boolean longTouch) {
        Intent event = new Intent("cn.evlera.android.action.event");
        event.putExtra("appids", BongSdk.getAppId());
        event.putExtra("time", System.currentTimeMillis());
        event.putExtra("envenType", longTouch ? 2 : 1);
        event.putExtra("rssi", -60);
        event.putExtra("userId", 1L);
        event.putExtra("userName", "bong user");
        event.putExtra("bongType", 1);
        event.putExtra("deviceName", "bong");
        event.putExtra("deviceMac", "00:00:00:00:00:01");
        new BongDataReceiver().onReceive(context, event);
    }
}
