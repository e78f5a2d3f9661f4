/*
 * Dismisses the new-version welcome screen: records that it was seen, starts HomeSubcribeActivity
 * with fromGuide set, plays the zoom transition and finishes.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.storage.StoragePaths;

final class WelcomeDismissListener implements View.OnClickListener {

    private final NewVersionWelcomeActivity activity;

    WelcomeDismissListener(NewVersionWelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Setting 2.2_new_version_welcome in the welcom preferences marks the welcome as seen
        // before the screen is left.
        StoragePaths.getPrefs("welcom").putBoolean("2.2_new_version_welcome", true).apply();
        // The guide goes on to choosing the recommended categories, all selected at first.
        activity.startActivity(new Intent(activity, HomeSubcribeActivity.class).putExtra("fromGuide", true));
        // overridePendingTransition comes right after startActivity so that it applies to this
        // transition.
        activity.overridePendingTransition(R.anim.welcome_translucent_zoom_in, R.anim.welcome_translucent_zoom_exit);
        activity.finish();
    }
}
