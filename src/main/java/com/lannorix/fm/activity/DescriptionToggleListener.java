/*
 * Toggles the description's collapse state when the view is clicked.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class DescriptionToggleListener implements View.OnClickListener {
    final PodcastHomePageActivity activity;

    DescriptionToggleListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean checked = activity.descriptionToggle.isChecked();
        // The old checked state becomes the collapsed flag, and the toggle is then flipped,
        // matching collapsed = not checked.
        PodcastHomePageActivity.setDescriptionCollapsed(activity, checked);
        activity.descriptionToggle.setChecked(!checked);
    }
}
