/*
 * Applies a delivered bitmap to the play fragment's album image and records it as the fragment's
 * and the application's current thumbnail, together with the track passed at construction.
 */
package com.lannorix.fm.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ViewAnimator;

/**
 * 封面加载监听类
 */
final class PlayCoverImageLoadListener extends com.b.a.b.e.b_2 {

    final PlayFragment fragment;
    final Track track;

    PlayCoverImageLoadListener(PlayFragment fragment, ImageView imageView, Track track) {
        super(imageView);
        this.fragment = fragment;
        this.track = track;
    }

    @Override
    protected void a(Bitmap bitmap, View view) {
        // Does nothing once the player activity is gone or finishing, or once the fragment is
        // detached.
        if (fragment.playerActivity == null || fragment.playerActivity.isFinishing() || fragment.isDetached()) {
            return;
        }
        // The bitmap object already shown is set directly, while a different one cross-fades in.
        if (fragment.albumBitmap == bitmap) {
            fragment.albumImage.setImageBitmap(bitmap);
        } else {
            ViewAnimator.crossFadeImage(fragment.playerActivity, fragment.albumImage, bitmap);
        }
        fragment.albumBitmap = bitmap;
        fragment.currentTrack = track;
        fragment.app.setThumbnailBitmap(fragment.albumBitmap);
    }
}
