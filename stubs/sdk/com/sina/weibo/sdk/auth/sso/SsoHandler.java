/*
 * Plain stand-in for the Sina Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso). authorize(listener) answers on
 * the main thread: onComplete with uid, access_token and expires_in (30 days) of the account in the system property
 * sdkstub.weibo.account (see WeiboAuth), or onCancel when it is not set.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity, WeiboAuth auth) {
    }

    public void authorize(final WeiboAuthListener listener) {
        final String[] account = WeiboAuth.account();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onCancel();
                    return;
                }
                Bundle values = new Bundle();
                values.putString("uid", account[0]);
                values.putString("access_token", WeiboAuth.tokenFor(account[0]));
                values.putString("expires_in", String.valueOf(30L * 24 * 3600));
                listener.onComplete(values);
            }
        });
    }

    /** The answer was already given by authorize: nothing comes back through the activity result. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
