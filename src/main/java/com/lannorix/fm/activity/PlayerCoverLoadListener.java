/*
 * Receives a loaded cover bitmap for one track through a, passing the background view to its b_2
 * base, then updates the player's cover view and records the bitmap and its track on
 * PlayerActivity and on the app.
 */
package com.lannorix.fm.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.e.b_2;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ViewAnimator;

/**
 * Shows the loaded cover bitmap in the image view (cross-fading when it changed) and stores it on the player.
 */
final class PlayerCoverLoadListener extends b_2 {

    private final PlayerActivity playerActivity;
    private final ImageView coverView;
    private final Track track;

    PlayerCoverLoadListener(final PlayerActivity activity, final ImageView backgroundView, final ImageView coverView, final Track track) {
        super(backgroundView);
        this.playerActivity = activity;
        this.coverView = coverView;
        this.track = track;
    }

    @Override
    protected final void a(final Bitmap bitmap, final View view) {
        if (!playerActivity.isFinishing()) {
            // If the bitmap is the same object as last time, it is set directly; a different one
            // is cross-faded in, so only a real change animates.
            if (playerActivity.cachedBackground == bitmap) {
                coverView.setImageBitmap(bitmap);
            } else {
                ViewAnimator.crossFadeImage(playerActivity, coverView, bitmap);
            }
            // The bitmap and its track are stored after display, so the next call compares against
            // this one.
            playerActivity.cachedBackground = bitmap;
            playerActivity.lastBackgroundTrack = track;
            playerActivity.app.setCoverBitmap(playerActivity.cachedBackground);
        }
    }
}
