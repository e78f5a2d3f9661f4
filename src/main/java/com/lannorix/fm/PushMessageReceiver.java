/*
 * Routes messages from all three overridden callbacks of q the same way. A message whose extra map
 * s has a "type" key goes to application.handlePushMessage, and any other message goes to the
 * superclass method of the same name. The two paths never both run, so a typed message never gets
 * the superclass handling.
 */
package com.lannorix.fm;

import android.content.Context;

import com.umeng.message.q;

import java.util.Map;

final class PushMessageReceiver extends q {
    final LannoRixApplication application;

    PushMessageReceiver(LannoRixApplication application) {
        this.application = application;
    }

    @Override
    public final void a(Context context, com.umeng.message.a.a_2 message) {
        // A null message is dropped, and neither handlePushMessage nor the superclass is called.
        if (message != null) {
            Map<String, String>  extra = message.s;
            if (extra != null && extra.containsKey("type")) {
                application.handlePushMessage(context, extra);
            } else {
                super.a(context, message);
            }
        }
    }

    @Override
    public final void b(Context context, com.umeng.message.a.a_2 message) {
        if (message != null) {
            Map<String, String>  extra = message.s;
            if (extra != null && extra.containsKey("type")) {
                application.handlePushMessage(context, extra);
            } else {
                super.b(context, message);
            }
        }
    }

    @Override
    public final void c(Context context, com.umeng.message.a.a_2 message) {
        if (message != null) {
            Map<String, String>  extra = message.s;
            if (extra != null && extra.containsKey("type")) {
                application.handlePushMessage(context, extra);
            } else {
                super.c(context, message);
            }
        }
    }
}
