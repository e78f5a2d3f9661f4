/*
 * Plain stand-in for the Sina Weibo SDK's WeiboAuth (com.sina.weibo.sdk.auth). It signs nobody in by itself: the
 * account that a run gives in the system property sdkstub.weibo.account, as "UID:NAME" (UID a decimal number), is
 * the one that authorizes; without the property, authorization is cancelled. The access token of an account is
 * tokenFor(uid); the web API stand-in (AsyncWeiboRunner) accepts only that token.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
    public static final String ACCOUNT_PROPERTY = "sdkstub.weibo.account";

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }

    /** The configured account as {uid, name}, or null when none is given. */
    public static String[] account() {
        return account(ACCOUNT_PROPERTY);
    }

    /** The account "ID:NAME" in a system property as {id, name}; the QQ stand-in reads its own property too. */
    public static String[] account(String property) {
        String value = System.getProperty(property);
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        int colon = value.indexOf(':');
        return colon < 0 ? new String[] {value.trim(), value.trim()}
                : new String[] {value.substring(0, colon).trim(), value.substring(colon + 1).trim()};
    }

    public static String tokenFor(String uid) {
        return "weibo-token-" + uid;
    }
}
