/*
 * Opens ImageShowerActivity when an avatar is clicked, passing the image URL as the
 * "userHeaderUrl" extra and starting the activity from the owning TrackListenerAdapter's context.
 */
package com.lannorix.fm.adapters;

import android.content.Intent;
import android.view.View;

import com.lannorix.fm.activity.ImageShowerActivity;

final class AvatarClickListener implements View.OnClickListener {
    AvatarClickListener(TrackListenerAdapter paramTrackListenerAdapter, String paramString) { this.adapter = paramTrackListenerAdapter;this.imageUrl = paramString; }
    final String imageUrl;
    final TrackListenerAdapter adapter;

    @Override
    public final void onClick(View paramView)
    {
        Intent i = new Intent(this.adapter.context, ImageShowerActivity.class);
        i.putExtra("userHeaderUrl", this.imageUrl);
        this.adapter.context.startActivity(i);
    }
}
