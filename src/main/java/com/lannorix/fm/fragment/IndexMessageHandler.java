/*
 * Handler callback for IndexFragment: a message with what == 1 hides noPlayLayout, and other codes
 * are ignored. It returns false in every case, so the Handler's own handleMessage still runs.
 */
package com.lannorix.fm.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class IndexMessageHandler implements Handler.Callback {
    final IndexFragment fragment;

    IndexMessageHandler(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch(message.what) {
            case 1: {
                this.fragment.noPlayLayout.setVisibility(View.GONE);
            }
        }

        return false;
    }
}
