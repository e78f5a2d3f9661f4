/*
 * Plain stand-in for Umeng's push message handler base under its obfuscated name com.umeng.message.q. The push agent
 * (g) hands each message to a(...); b(...) and c(...) are the handler's other message kinds. Without an app
 * override a message is only logged: there is no push service behind this stand-in.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class q {
    public void a(Context context, com.umeng.message.a.a_2 message) {
        Log.d("PushStandIn", "message not handled: " + message.s);
    }

    public void b(Context context, com.umeng.message.a.a_2 message) {
        Log.d("PushStandIn", "message not handled: " + message.s);
    }

    public void c(Context context, com.umeng.message.a.a_2 message) {
        Log.d("PushStandIn", "message not handled: " + message.s);
    }
}
