/*
 * Plain stand-in for the Sina Weibo SDK's TextObject (com.sina.weibo.sdk.api): a text to share.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
