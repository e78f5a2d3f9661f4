/*
 * Runnable that shows the floating view using the application context of the FloatWindowService it
 * was built with, so posting it defers the show.
 */
package com.lannorix.fm.services;

import com.lannorix.lib.util.FloatingWindowManager;

final class FloatWindowInitRunnable implements Runnable {
    final FloatWindowService service;

    FloatWindowInitRunnable(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        FloatingWindowManager.showFloatingView(service.getApplicationContext());
    }
}
