/*
 * Swallows long clicks on the view it is attached to: returning true consumes the event, and
 * nothing else happens.
 */
package com.lannorix.fm.fragment;

import android.view.View;

final class SettingLongClickListener implements View.OnLongClickListener {
    final SettingFragment fragment;

    SettingLongClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
