/*
 * Handler whose handleMessage reads msg.what and does nothing with it.
 */
package com.lannorix.fm.receivers;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        int keycode = msg.what;
    }
}
