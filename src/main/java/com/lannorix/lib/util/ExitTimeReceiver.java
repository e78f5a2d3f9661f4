/*
 * Receives the countdown broadcasts matched by an AutoExitObserver's filter and passes the
 * remaining seconds to that observer's ExitTimeListener.
 */
package com.lannorix.lib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ExitTimeReceiver extends BroadcastReceiver {
    final AutoExitTimer.AutoExitObserver owner;

    ExitTimeReceiver(AutoExitTimer.AutoExitObserver owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, which reports the timer as off; for example, 90 produces the
        // call (true, 90).
        int autoSenconds =
                intent.getIntExtra("danxinben_extra_auto_senconds", 0);
        boolean result = false;
        if (autoSenconds > 0) {
            result = true;
        }
        Log.d(AutoExitTimer.TAG, "updateAutoExitTimeReceiver autoSenconds == " + autoSenconds);

        if (owner.callback != null) {
            owner.callback.onExitTimeChanged(result, autoSenconds);
        }
    }
}
