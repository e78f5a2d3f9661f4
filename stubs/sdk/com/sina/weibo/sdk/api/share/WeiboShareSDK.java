/*
 * Plain stand-in for the Sina Weibo SDK's WeiboShareSDK (com.sina.weibo.sdk.api.share). No Weibo client is installed
 * with this stand-in, so isWeiboAppSupportAPI() answers false and the app shares through the web API
 * (com.sina.weibo.sdk.net.AsyncWeiboRunner). Whatever is shared, through the client API (sendRequest) or the web
 * API (statuses/upload), is kept in SENT, so a run can read it.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WeiboShareSDK {
    /** Every share sent: BaseRequest objects and the WeiboParameters of status uploads. */
    public static final List<Object> SENT = Collections.synchronizedList(new ArrayList<Object>());

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return false;
            }

            @Override
            public int getWeiboAppSupportAPI() {
                return -1;
            }

            @Override
            public boolean sendRequest(BaseRequest request) {
                SENT.add(request);
                return true;
            }
        };
    }
}
