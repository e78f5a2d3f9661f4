/*
 * Plain stand-in for the Tencent open SDK's Tencent (com.tencent.tauth). It reaches no server and signs nobody in by
 * itself: loginWithOEM answers (on the main thread) for the account that a run gives in the system property
 * sdkstub.qq.account, as "OPENID:NICKNAME", filling in the app's QQToken (access token tokenFor(openid), 90 days),
 * or with onCancel when the property is not set. request("user/get_simple_userinfo", ...) answers that account's
 * nickname, gender and figureurl_qq_2 to its access token, an error JSON (ret 100016) to any other. shareToQQ /
 * shareToQzone answer onComplete as a share that was sent and keep the share's parameters in SENT.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tencent {
    public static final String ACCOUNT_PROPERTY = "sdkstub.qq.account";
    /** The parameters of every share sent, to QQ and to QZone. */
    public static final List<Bundle> SENT = Collections.synchronizedList(new ArrayList<Bundle>());
    private final QQToken token;

    private Tencent(String appId) {
        token = QQToken.forApp(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    private static String[] account() {
        return com.sina.weibo.sdk.auth.WeiboAuth.account(ACCOUNT_PROPERTY);
    }

    public static String tokenFor(String openId) {
        return "qq-token-" + openId;
    }

    public void loginWithOEM(Activity activity, String scope, final IUiListener listener, String registerChannel,
            String installChannel, String businessId) {
        final String[] account = account();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onCancel();
                    return;
                }
                String expiresIn = String.valueOf(90L * 24 * 3600);
                token.setOpenId(account[0]);
                token.setAccessToken(tokenFor(account[0]), expiresIn);
                try {
                    listener.onComplete(new JSONObject().put("ret", 0).put("openid", account[0])
                            .put("access_token", tokenFor(account[0])).put("expires_in", expiresIn));
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), e.getMessage()));
                }
            }
        });
    }

    public void logout(Context context) {
        token.setOpenId("");
        token.setAccessToken("", "0");
    }

    public JSONObject request(String graphPath, Bundle params, String method)
            throws IOException, JSONException, HttpUtils.NetworkUnavailableException, HttpUtils.HttpStatusException {
        String[] account = account();
        if (account == null || !tokenFor(account[0]).equals(params.getString("access_token"))
                || !account[0].equals(params.getString("openid"))) {
            return new JSONObject().put("ret", 100016).put("msg", "access token check failed");
        }
        if ("user/get_simple_userinfo".equals(graphPath)) {
            return new JSONObject().put("ret", 0).put("nickname", account[1]).put("gender", "")
                    .put("figureurl_qq_2", "");
        }
        throw new HttpUtils.HttpStatusException("unsupported API: " + graphPath);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private static void share(Bundle params, final IUiListener listener) {
        SENT.add(params);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onComplete(new JSONObject().put("ret", 0));
                } catch (JSONException e) {
                    listener.onError(new UiError(-1, e.getMessage(), e.getMessage()));
                }
            }
        });
    }
}
