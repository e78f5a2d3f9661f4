/*
 * Persists QQ and Weibo login tokens in two separate SharedPreferences files and rebuilds token
 * objects from them. Each save writes one provider's fields under fixed keys, and each load reads
 * the same keys back with defaults. Each clear wipes that provider's whole file, so save, load and
 * clear for one provider must agree on the file name and keys. Every method returns at once when
 * the context is null.
 */
package com.lannorix.fm.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.connect.auth.QQToken;

public class LoginTokenStore {
    private static final String TAG = LoginTokenStore.class.getSimpleName();

    /**
     * 保存QQtoken
     */
    public static void saveQqToken(Context context, QQToken token) {
        // A null token is ignored, so any token saved earlier stays in place.
        if (context == null || token == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(
                "tencent_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("tencent_open_id", token.getOpenId());
        editor.putString("tencent_access_token", token.getAccessToken());
        editor.putLong("tencent_expires_in",
                token.getExpireTimeInSecond());
        editor.putInt("tencent_auth_source", token.getAuthSource());
        editor.putString("tencent_app_id", token.getAppId());
        // commit writes synchronously, so a load right after this call sees the new values.
        editor.commit();
    }

    /**
     * 获取QQtoken
     */
    public static QQToken loadQqToken(Context context) {
        if (context == null) {
            return null;
        }
        QQToken token = null;
        SharedPreferences pref = context.getSharedPreferences(
                "tencent_sdk_android", Context.MODE_APPEND);
        // When nothing was saved, a token is still returned, built from defaults: a fixed app id,
        // an empty open id and access token, and auth source 1.
        token = new QQToken(pref.getString("tencent_app_id", "YOUR_QQ_APP_ID"));
        token.setOpenId(pref.getString("tencent_open_id", ""));
        // The stored expiry minus the current time in milliseconds, divided by 1000, becomes the
        // expires-in seconds passed to setAccessToken. For example, a stored value 3,600,000 above
        // now gives 3600.
        long expiresAt = (pref.getLong("tencent_expires_in", 0) - System
                .currentTimeMillis()) / 1000;
        token.setAccessToken(pref.getString("tencent_access_token", ""),
                String.valueOf(expiresAt));
        token.setAuthSource(pref.getInt("tencent_auth_source", 1));
        return token;
    }

    /**
     * 保存Weibo token
     */
    public static void saveWeiboToken(Context context,
                                      Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(
                "com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putLong("expires_in", token.getExpiresTime());
        editor.commit();
    }

    /**
     * 获取Weibo token
     */
    public static Oauth2AccessToken loadWeiboToken(Context context) {
        if (context == null) {
            return null;
        }
        Oauth2AccessToken token = null;
        // As with the QQ load, a token is always returned for a non-null context; it has an empty
        // uid and token and expiry 0 when nothing was saved.
        token = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences(
                "com_weibo_sdk_android", Context.MODE_APPEND);
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }

    /**
     * 清除Weibo token
     */
    public static void clearWeiboToken(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(
                "com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // clear removes every key in the Weibo preferences file, not only the three written by
        // saveWeiboToken.
        editor.clear();
        editor.commit();
    }

    /**
     * 清除QQ token
     */
    public static void clearQqToken(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(
                "tencent_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }
}
