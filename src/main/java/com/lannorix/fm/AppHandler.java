/*
 * Handler created in the application's constructor, so it uses that thread's looper. It turns
 * message 1024 into a call that re-enables media buttons and ignores other codes.
 */
package com.lannorix.fm;

import android.os.Handler;
import android.os.Message;

final class AppHandler extends Handler {
    final LannoRixApplication application;

    AppHandler(LannoRixApplication application) {
        this.application = application;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // 1024 is LannoRixApplication.delayedMessageWhat; it turns media buttons back on.
            case 1024:
                application.enableMediaButton();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
