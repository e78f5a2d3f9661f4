/*
 * Plain stand-in for the Sina Weibo SDK's VoiceObject (com.sina.weibo.sdk.api): an audio medium to share.
 */
package com.sina.weibo.sdk.api;

public class VoiceObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
    public String defaultText;
}
