/*
 * Handles messages for an elastic list view on the looper of the thread that created the handler.
 * A message whose what is 0 turns the vertical scrollbar on and redraws; other messages are
 * ignored.
 */
package com.lannorix.fm.widget;

import android.os.Handler;
import android.os.Message;

final class ElasticListHandler extends Handler {
    final ElasticListViewBase listView;

    ElasticListHandler(ElasticListViewBase listView) {
        this.listView = listView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                listView.setVerticalScrollBarEnabled(true);
                listView.invalidate();
                break;
        }
    }
}
