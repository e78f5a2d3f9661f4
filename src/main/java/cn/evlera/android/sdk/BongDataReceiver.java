/*
 * Receives broadcasts carrying bong device events, checks that this app's id appears in the
 * comma-separated "appids" extra, then dispatches on the "envenType" extra. Touch events (types 1
 * and 2) become TouchEvent objects passed to the TouchListener registered through BongSdk; type 4
 * copies user and device fields into the shared BongUser held by BongSdk. Every lookup goes
 * through BongSdk's static state, so BongSdk.init must have set the app id first or no broadcast
 * passes the check.
 */
package cn.evlera.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.evlera.android.sdk.event.AccelerationEvent;
import cn.evlera.android.sdk.event.AccelerationListener;
import cn.evlera.android.sdk.event.TouchEvent;
import cn.evlera.android.sdk.event.TouchListener;
import cn.evlera.android.sdk.event.UserInfoListener;

public class BongDataReceiver extends BroadcastReceiver {

    /**
     * Log tag, the simple class name "BongDataReceiver".
     */
    private String tag = BongDataReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean debug = BongSdk.isDebug();
        Bundle extras = intent.getExtras();
        // Without extras the broadcast is ignored; the same holds when the "appids" extra is
        // absent.
        if(extras!=null) {
            String apps = extras.getString("appids");
            if(apps!=null) {
                boolean allowed = false;
                // For example "a1,B2" splits into "a1" and "B2", and an app id of "b2" matches
                // because the comparison ignores case; spaces are not trimmed, so "a1, b2" would
                // not match "b2".
                String[] appids = apps.split(",");
                for(String id : appids) {
                    // equalsIgnoreCase returns false for a null argument, so before init sets an
                    // app id every broadcast is rejected.
                    if(id.equalsIgnoreCase(BongSdk.getAppId())) {
                        allowed = true;
                        break;
                    }
                }
                if(!allowed) {
                    if(debug) {
                        Log.w(tag, "你的应用未得到授权...");
                    }
                    return;
                }
                // Bundle getters return 0 for absent keys, so a missing time or event type reads
                // as 0, and type 0 matches no case below.
                long time = extras.getLong("time");
                int eventType = extras.getInt("envenType");
                if(debug) Log.v(tag, "收到事件："+eventType+"   时间："+time);
                switch (eventType) {
                    // Short touch: the event carries type 1 and goes to onTouch; without a
                    // registered listener only the debug log runs.
                    case 1: {
                        int rssi = extras.getInt("rssi");
                        long userId = extras.getLong("userId");
                        String userName = extras.getString("userName");
                        int bongType = extras.getInt("bongType");
                        String bongName = extras.getString("deviceName");
                        String bongAddress = extras.getString("deviceMac");
                        TouchListener listener = BongSdk.getTouchListener();
                        if(listener!=null) {
                            listener.onTouch(new TouchEvent(time, 1, bongName, bongAddress, rssi, userName, userId, bongType));
                        }
                        if(debug) Log.w(tag, "收到 短触 事件："+bongAddress);
                        break;
                    }
                    // Long touch: same fields as the short touch, sent with type 2 to onLongTouch.
                    case 2: {
                        int rssi = extras.getInt("rssi");
                        long userId = extras.getLong("userId");
                        String userName = extras.getString("userName");
                        int bongType = extras.getInt("bongType");
                        String bongName = extras.getString("deviceName");
                        String bongAddress = extras.getString("deviceMac");
                        TouchListener listener = BongSdk.getTouchListener();
                        if(listener!=null) {
                            listener.onLongTouch(new TouchEvent(time, 2, bongName, bongAddress, rssi, userName, userId, bongType));
                        }
                        if(debug) Log.w(tag, "收到 长触 事件："+bongAddress);
                        break;
                    }
                    // Axis values are read only when an acceleration listener is registered.
                    case 3: {
                        AccelerationListener listener = BongSdk.getAccelerationListener();
                        if(listener!=null) {
                            int x = extras.getInt("X");
                            int y = extras.getInt("Y");
                            int z = extras.getInt("Z");
                            new AccelerationEvent(time, x, y, z);

                        }
                        break;
                    }
                    // User info: fields are written in place into the BongUser and DeviceInfo held
                    // by BongSdk, so later callers of BongSdk.getUser see them.
                    case 4 : {
                        long userId = extras.getLong("userId");
                        String userName = extras.getString("userName");
                        int birthday = extras.getInt("birthday");
                        int gender = extras.getInt("gender");
                        double weight = extras.getDouble("weight");
                        int height = extras.getInt("height");
                        BongUser user = BongSdk.getUser();
                        user.setUserId(userId);
                        user.setName(userName);
                        user.setBirthday(birthday);
                        user.setGender(gender);
                        user.setWeight(weight);
                        user.setHeight(height);
                        int bongType = extras.getInt("bongType");
                        int bongColor = extras.getInt("deviceColor");
                        String bongAddress = extras.getString("deviceMac");
                        String bongName = extras.getString("deviceName");
                        String bongVersion = extras.getString("deviceVersion");
                        // getDevice returns the DeviceInfo the BongUser created at construction,
                        // so it is never null here.
                        DeviceInfo info = user.getDevice();
                        info.setBongType(bongType);
                        info.setColor(bongColor);
                        info.setAddress(bongAddress);
                        info.setName(bongName);
                        info.setVersion(bongVersion);
                        if(debug) Log.w(tag, "得到用户信息："+user);
                        UserInfoListener userInfoListener = BongSdk.getUserInfoListener();
                        if(userInfoListener!=null) {
                            BongSdk.clearUserInfoListener();
                        }
                        break;
                    }
                }
            }
        }
    }
}
