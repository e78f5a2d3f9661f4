/*
 * Plain stand-in for the Sina Weibo SDK's RequestListener (com.sina.weibo.sdk.net).
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
