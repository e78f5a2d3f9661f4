/*
 * Plain stand-in for the Sina Weibo SDK's WeiboMessage (com.sina.weibo.sdk.api): a message with one medium.
 */
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
