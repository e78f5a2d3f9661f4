/*
 * Player listener for one AutoExitObserver; each progress callback makes that observer recompute
 * and report its remaining time through refreshState.
 */
package com.lannorix.lib.util;

import com.lannorix.lib.api2.model.Track;

final class ExitTimeCallback extends AutoExitTimer.ListenerAdapter {
    final AutoExitTimer.AutoExitObserver owner;

    ExitTimeCallback(AutoExitTimer.AutoExitObserver owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(Track track, int seconds) {
        owner.refreshState();
    }
}
