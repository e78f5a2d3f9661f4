package com.lannorix.fm.activity;

/**
 * Purchases the track with its album if logged in, otherwise opens the login guide.
 */
final class PlayOrLoginRunnable implements Runnable {

    private final PlayerActivity activity;

    PlayOrLoginRunnable(final PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.app.isLoggedIn()) {
            activity.purchaseTrackWithAlbum();
        } else {
            // Uses request code 10001. LikeOrLoginRunnable uses 10000.
            LoginGuideActivity.start(activity, 10001);
        }
    }
}
