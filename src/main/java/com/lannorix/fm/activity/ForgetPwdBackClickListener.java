/*
 * Back handler for the find-password screen: records a "nav_back" event first, then calls finish
 * on the activity held in the screen's own activity field.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

final class ForgetPwdBackClickListener implements View.OnClickListener {
    final ForgetPwdActivity activity;

    ForgetPwdBackClickListener(ForgetPwdActivity forgetpwdactivity) {
        activity = forgetpwdactivity;
    }

    @Override
    public void onClick(View view) {
        EventTracker.recordEvent(view.getContext(), "find password", "nav_back", null);
        activity.activity.finish();
    }
}
