/*
 * Plain stand-in for the WeChat SDK's ConstantsAPI (com.tencent.mm.sdk.openapi): the request commands.
 */
package com.tencent.mm.sdk.openapi;

public interface ConstantsAPI {
    int COMMAND_SENDMESSAGE_TO_WX = 2;
    int COMMAND_GETMESSAGE_FROM_WX = 3;
    int COMMAND_SHOWMESSAGE_FROM_WX = 4;
}
