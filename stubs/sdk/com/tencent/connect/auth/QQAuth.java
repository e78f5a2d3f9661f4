/*
 * Plain stand-in for the Tencent open SDK's QQAuth (com.tencent.connect.auth): the app's QQ token, which
 * Tencent.loginWithOEM fills in.
 */
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
    private final QQToken token;

    private QQAuth(String appId) {
        token = QQToken.forApp(appId);
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(appId);
    }

    public QQToken getQQToken() {
        return token;
    }
}
