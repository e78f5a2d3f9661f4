/*
 * Plain stand-in for the Sina Weibo SDK's MusicObject (com.sina.weibo.sdk.api): an audio medium to share.
 */
package com.sina.weibo.sdk.api;

public class MusicObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
    public String defaultText;
}
