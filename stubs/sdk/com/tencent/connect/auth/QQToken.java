/*
 * Plain stand-in for the Tencent open SDK's QQToken (com.tencent.connect.auth): app id, open id, access token and
 * the expiry time in milliseconds (getExpireTimeInSecond, as the app stores it); valid while the token is set and
 * the expiry lies ahead. QQAuth and Tencent instances of one app id share one token (forApp).
 */
package com.tencent.connect.auth;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class QQToken {
    private static final Map<String, QQToken> TOKENS = new HashMap<String, QQToken>();
    private final String appId;
    private String openId = "";
    private String accessToken = "";
    private long expireTime;
    private int authSource = 1;

    public QQToken(String appId) {
        this.appId = appId;
    }

    /** The token shared by the QQAuth and Tencent instances of the app id. */
    public static synchronized QQToken forApp(String appId) {
        QQToken token = TOKENS.get(appId);
        if (token == null) {
            token = new QQToken(appId);
            TOKENS.put(appId, token);
        }
        return token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expireTime;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** Sets the token, valid for the given number of seconds from now. */
    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        long seconds = TextUtils.isEmpty(expiresInSeconds) ? 0 : Long.parseLong(expiresInSeconds);
        expireTime = System.currentTimeMillis() + seconds * 1000L;
    }

    public long getExpireTimeInSecond() {
        return expireTime;
    }

    public int getAuthSource() {
        return authSource;
    }

    public void setAuthSource(int authSource) {
        this.authSource = authSource;
    }
}
