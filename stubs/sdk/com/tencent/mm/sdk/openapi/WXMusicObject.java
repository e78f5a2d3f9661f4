/*
 * Plain stand-in for the WeChat SDK's WXMusicObject (com.tencent.mm.sdk.openapi).
 */
package com.tencent.mm.sdk.openapi;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;
    public String musicLowBandUrl;
    public String musicDataUrl;
    public String musicLowBandDataUrl;
}
