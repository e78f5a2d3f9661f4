/*
 * TimerTask that posts message what 1 to the index fragment's handler, so the refresh work runs on
 * the handler's thread rather than the timer thread.
 */
package com.lannorix.fm.fragment;

import android.os.Message;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {

    private final IndexFragment indexFragment;

    RefreshTimerTask(IndexFragment indexFragment) {
        this.indexFragment = indexFragment;
    }

    @Override
    public final void run() {
        Message message = indexFragment.handler.obtainMessage();
        message.what = 1;
        indexFragment.handler.sendMessage(message);
    }
}
