/*
 * Plain stand-in for the Sina Weibo SDK's IWeiboShareAPI (com.sina.weibo.sdk.api.share): the share API of the Weibo
 * client, which this device does not have (see WeiboShareSDK).
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppSupportAPI();

    int getWeiboAppSupportAPI();

    boolean sendRequest(BaseRequest request);
}
