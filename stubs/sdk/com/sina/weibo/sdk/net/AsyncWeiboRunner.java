/*
 * Plain stand-in for the Sina Weibo SDK's web API runner (com.sina.weibo.sdk.net.AsyncWeiboRunner). It reaches no
 * server; it answers the web API calls that the app makes, for the account in the system property
 * sdkstub.weibo.account (see WeiboAuth), and only to that account's access token:
 *   users/show.json       the account's user JSON (id, idstr, name, gender, profile_image_url);
 *   statuses/upload.json  a share: the parameters are kept in WeiboShareSDK.SENT, answered with a status JSON;
 *   oauth2/revokeoauth2   {"result":"true"}.
 * Any other call, or a wrong token, answers a Weibo error JSON (request) / onWeiboException (requestAsync).
 * requestAsync works on a thread of its own and answers on the main thread, as the SDK's AsyncTask does.
 */
package com.sina.weibo.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AsyncWeiboRunner {
    private AsyncWeiboRunner() {
    }

    public static String request(String url, WeiboParameters params, String method) {
        try {
            return answer(url, params);
        } catch (WeiboException e) {
            return "{\"error\":\"" + e.getMessage() + "\",\"error_code\":21332}";
        }
    }

    public static void requestAsync(final String url, final WeiboParameters params, String method,
            final RequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                WeiboException error = null;
                try {
                    response = answer(url, params);
                } catch (WeiboException e) {
                    error = e;
                }
                final String answer = response;
                final WeiboException failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            listener.onWeiboException(failure);
                        } else {
                            listener.onComplete(answer);
                        }
                    }
                });
            }
        }, "AsyncWeiboRunner").start();
    }

    private static String answer(String url, WeiboParameters params) {
        String[] account = WeiboAuth.account();
        if (account == null || !WeiboAuth.tokenFor(account[0]).equals(params.get("access_token"))) {
            throw new WeiboException("invalid_access_token");
        }
        try {
            if (url.endsWith("/users/show.json")) {
                return new JSONObject().put("id", Long.parseLong(account[0])).put("idstr", account[0])
                        .put("name", account[1]).put("gender", "n").put("profile_image_url", "").toString();
            }
            if (url.endsWith("/statuses/upload.json")) {
                WeiboShareSDK.SENT.add(params);
                return new JSONObject().put("id", System.currentTimeMillis()).put("text", params.get("status"))
                        .toString();
            }
            if (url.endsWith("/oauth2/revokeoauth2")) {
                return "{\"result\":\"true\"}";
            }
        } catch (JSONException e) {
            throw new WeiboException(e.getMessage());
        }
        throw new WeiboException("unsupported API: " + url);
    }
}
