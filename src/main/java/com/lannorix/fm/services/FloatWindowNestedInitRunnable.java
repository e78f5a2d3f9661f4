/*
 * Shows the floating view through the service reached from a
 * FloatWindowService.ForegroundCheckTask, using that service's application context rather than
 * anything of the task itself.
 */
package com.lannorix.fm.services;

import com.lannorix.lib.util.FloatingWindowManager;

final class FloatWindowNestedInitRunnable implements Runnable {
    final FloatWindowService.ForegroundCheckTask outer;

    FloatWindowNestedInitRunnable(FloatWindowService.ForegroundCheckTask outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        FloatingWindowManager.showFloatingView(outer.service.getApplicationContext());
    }
}
