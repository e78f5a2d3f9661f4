/*
 * Back-button click handler for the add-channel screen; a click finishes the activity it was built
 * with and records no event.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class AddChannelBackClickListener implements View.OnClickListener{
    final AddChannelActivity activity;

    AddChannelBackClickListener(AddChannelActivity addchannelactivity) {
        activity = addchannelactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
