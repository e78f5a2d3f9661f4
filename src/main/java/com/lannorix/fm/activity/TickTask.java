package com.lannorix.fm.activity;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer task that sends message 1 to the main activity's handler.
 */
final class TickTask extends TimerTask {

    private final MainActivity activity;

    TickTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs on the timer thread. Sending a message moves the work to the handler's thread.
        final Message msg = activity.handler.obtainMessage();
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
