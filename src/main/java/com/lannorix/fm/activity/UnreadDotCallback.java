package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.storage.StoragePaths;

import java.util.List;

/**
 * Feedback unread-status callback that toggles the dot indicator on the fourth tab.
 */
final class UnreadDotCallback implements com.umeng.fb.a.a_2.c {

    private final MainActivity activity;

    UnreadDotCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(final List<com.umeng.fb.a.c> list) {
        // A null list leaves both the dot and the flag unchanged.
        if (list != null) {
            // Child index 3 is the fourth tab.
            final View dot = activity.tabHost.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tab_dot);
            if (list.size() != 0) {
                // Any item in the list sets the shared flag and shows the dot.
                StoragePaths.storageAvailable = true;
                dot.setVisibility(View.VISIBLE);
            } else {
                StoragePaths.storageAvailable = false;
                if (dot.getVisibility() != View.VISIBLE) {
                    dot.setVisibility(View.GONE);
                }
            }
        }
    }
}
