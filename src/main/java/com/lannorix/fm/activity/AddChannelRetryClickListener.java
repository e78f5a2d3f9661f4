package com.lannorix.fm.activity;

import android.view.View;

final class AddChannelRetryClickListener implements View.OnClickListener {
    final AddChannelActivity activity;

    AddChannelRetryClickListener(AddChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The save itself is done by the activity's static helper.
        AddChannelActivity.saveChannels(this.activity);
    }
}
