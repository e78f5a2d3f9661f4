/*
 * Runs on the looper of the thread that created it. For any message it hides the memory view and
 * shows the floating view through FloatingWindowManager, the same pair of calls that close()
 * makes.
 */
package com.lannorix.fm.widget;

import android.os.Handler;
import android.os.Message;

import com.lannorix.lib.util.FloatingWindowManager;

final class FloatWindowHandler extends Handler {
    final FloatWindowView window;

    FloatWindowHandler(FloatWindowView window) {
        this.window = window;
    }

    @Override
    public final void handleMessage(Message msg) {
        FloatingWindowManager.hideMemoryView(window.context);
        FloatingWindowManager.showFloatingView(window.context);
    }
}
