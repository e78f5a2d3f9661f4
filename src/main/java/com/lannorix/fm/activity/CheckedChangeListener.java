/*
 * Collapses or expands the podcaster description when the toggle changes state.
 */
package com.lannorix.fm.activity;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final PodcastHomePageActivity activity;

    CheckedChangeListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only user presses count, so programmatic setChecked calls don't collapse it again;
        // collapsed is the opposite of checked.
        if (buttonView.isPressed()) {
            PodcastHomePageActivity.setDescriptionCollapsed(activity, !isChecked);
        }
    }
}
