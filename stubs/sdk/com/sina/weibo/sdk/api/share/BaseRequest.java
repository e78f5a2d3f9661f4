/*
 * Plain stand-in for the Sina Weibo SDK's share request base (com.sina.weibo.sdk.api.share).
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
