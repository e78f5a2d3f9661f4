/*
 * Plain stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.openapi).
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;

    /** The command (ConstantsAPI) of the request. */
    public abstract int getType();
}
