/*
 * Plain stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk.openapi).
 */
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    public int errCode;
    public String transaction;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
