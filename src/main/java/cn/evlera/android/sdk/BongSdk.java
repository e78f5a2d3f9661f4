/*
 * Holds the SDK's process-wide state in one eagerly created instance reached only through static
 * methods. init stores the application context and credentials, register stores the touch listener
 * and sends a command intent to a service, and BongDataReceiver reads the app id, debug flag,
 * listeners and shared user back through the getters. init must run before register, since
 * register needs the stored context.
 */
package cn.evlera.android.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.evlera.android.sdk.event.AccelerationListener;
import cn.evlera.android.sdk.event.TouchListener;
import cn.evlera.android.sdk.event.UserInfoListener;

/**
 * Bong 接口类
 */
public final class BongSdk {

    /**
     * Created at class load, so the static getters never see a null instance.
     */
    private static BongSdk instance = new BongSdk();//--- for singleton.

    private String appId;//--- 应用ID
    private String appKey;//--- 应用Key
    private String appSecret;//--- 应用密钥
    private Context context;//--- 上下文应用容器
    private BongUser user = new BongUser();//--- 当前登录用户信息
    private TouchListener touchListener;//--- 事件监听器
    private AccelerationListener accelerationListener;
    private UserInfoListener userInfoListener;
    private boolean listening = false;//--- 是否开始监听事件
    private boolean debug = false;//--- 调试模式的标志，如果调试，则输出更多的辅助信息

    private boolean initialized = false;//--- 此标志用于标明是否已经被初始化

    private BongSdk() {}

    /**
     * 初始化密钥信息
     * @param context
     * @param appId
     * @param appKey
     * @param appSecret
     * @return
     */
    public synchronized static BongSdk init(Context context, String appId, String appKey, String appSecret) {
        // The application context is kept rather than the caller's context so it outlives any
        // Activity passed in.
        BongSdk.instance.context = context.getApplicationContext();
        BongSdk.instance.appId = appId;
        BongSdk.instance.appKey = appKey;
        BongSdk.instance.appSecret = appSecret;
        BongSdk.instance.initialized = true;
        return BongSdk.instance;
    }

    /**
     * 启动监听包括短触事件，长触事件等
     * @param listener
     */
    public synchronized static void register(TouchListener listener) {
        BongSdk.instance.touchListener = listener;

        // Set before the service call and reset in the catch block, so it stays true only when
        // startService did not throw.
        BongSdk.instance.listening = true;

        try{
            // The app id is sent both in the data URI query and as an extra.
            Uri action = Uri.parse("bong://command/event?appid="+BongSdk.instance.appId);

            Intent intent = new Intent("cn.evlera.android.action.command", action);
            intent.putExtra("sign", "hello bong");
            intent.putExtra("appid", BongSdk.instance.appId);
            intent.putExtra("appkey", BongSdk.instance.appKey);

            BongSdk.instance.context.startService(intent);

        } catch (Exception e) {
            BongSdk.instance.listening = false;
            e.printStackTrace();
        }
    }

    //--- internal methods

    public static String getAppId() {
        return instance.appId;
    }

    public static boolean isDebug() {
        return instance.debug;
    }
    public static void enableDebug() {
        instance.debug = true;
    }

    /**
     * 得到当前用户的信息
     * @return
     */
    public static BongUser getUser() {
        return instance.user;
    }
    public static AccelerationListener getAccelerationListener() {
        return instance.accelerationListener;
    }
    public static TouchListener getTouchListener() {
        return instance.touchListener;
    }
    public static UserInfoListener getUserInfoListener() {
        return instance.userInfoListener;
    }
    public static void clearUserInfoListener() {
        instance.userInfoListener = null;
    }
}
