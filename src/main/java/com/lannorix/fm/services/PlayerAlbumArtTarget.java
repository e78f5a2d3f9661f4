/*
 * Image-loading target built with the image uri, target size and scale type, all handed straight
 * to the superclass; its a(Bitmap) callback feeds PlayerService.remoteViews.
 */
package com.lannorix.fm.services;

import android.graphics.Bitmap;

import com.lannorix.fm.R;

/**
 * Sets the loaded album art on the player's remote views
 */
final class PlayerAlbumArtTarget extends com.b.a.b.e.c {
    final PlayerService service;

    PlayerAlbumArtTarget(PlayerService service, String uri, com.b.a.b.a.e targetSize,
            int viewScaleType) {
        super(uri, targetSize, viewScaleType);
        this.service = service;
    }

    @Override
    public final boolean a(Bitmap bitmap) {
        // Any exception from setting the bitmap is swallowed and true is still returned, so the
        // loader sees success either way.
        try {
            service.remoteViews.setImageViewBitmap(R.id.album_image, bitmap);
        } catch (Exception e) {
            // ignored
        }
        return true;
    }
}
