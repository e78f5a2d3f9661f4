/*
 * Refreshes the memory percentage shown by FloatingWindowManager, using the application context of
 * the service behind a ForegroundCheckTask; each run does one update.
 */
package com.lannorix.fm.services;

import com.lannorix.lib.util.FloatingWindowManager;

final class FloatWindowUpdateRunnable implements Runnable {
    final FloatWindowService.ForegroundCheckTask outer;

    FloatWindowUpdateRunnable(FloatWindowService.ForegroundCheckTask outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        FloatingWindowManager.updateMemoryPercent(outer.service.getApplicationContext());
    }
}
