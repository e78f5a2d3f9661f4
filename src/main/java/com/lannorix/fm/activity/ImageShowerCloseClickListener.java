/*
 * Close handler for the image viewer; a click finishes the activity, the same action as its back
 * button.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class ImageShowerCloseClickListener implements View.OnClickListener{
    final ImageShowerActivity activity;

    ImageShowerCloseClickListener(ImageShowerActivity imageshoweractivity) {
        activity = imageshoweractivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
