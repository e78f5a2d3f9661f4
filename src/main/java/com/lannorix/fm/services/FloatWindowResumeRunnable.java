/*
 * Hides the floating view and then the memory view, both through the application context of the
 * service held by the outer FloatWindowService.ForegroundCheckTask it was built with.
 */
package com.lannorix.fm.services;

import com.lannorix.lib.util.FloatingWindowManager;

final class FloatWindowResumeRunnable implements Runnable {
    final FloatWindowService.ForegroundCheckTask outer;

    FloatWindowResumeRunnable(FloatWindowService.ForegroundCheckTask outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        FloatingWindowManager.hideFloatingView(outer.service.getApplicationContext());
        FloatingWindowManager.hideMemoryView(outer.service.getApplicationContext());
    }
}
