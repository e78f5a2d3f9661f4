/*
 * Opens an image viewer for the avatar when it is clicked, passing the view's tag as the
 * "userHeaderUrl" extra.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.view.View;

final class AvatarClickListener implements View.OnClickListener {
    final PodcastHomePageActivity activity;

    AvatarClickListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        // Only a String tag starts the viewer; any other tag, or none, is ignored.
        if (tag != null && tag instanceof String) {
            Intent i = new Intent(activity, ImageShowerActivity.class);
            i.putExtra("userHeaderUrl", (String) tag);
            activity.startActivity(i);
        }
    }
}
