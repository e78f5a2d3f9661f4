/*
 * Back handler for the image viewer that finishes the activity it was built with when clicked.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class ImageShowerBackClickListener implements View.OnClickListener{
    final ImageShowerActivity activity;

    ImageShowerBackClickListener(ImageShowerActivity imageshoweractivity)
    {
        activity = imageshoweractivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
