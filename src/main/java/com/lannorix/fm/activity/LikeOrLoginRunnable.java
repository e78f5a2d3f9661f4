package com.lannorix.fm.activity;

/**
 * Purchases the track if logged in, otherwise opens the login guide.
 */
final class LikeOrLoginRunnable implements Runnable {

    private final PlayerActivity activity;

    LikeOrLoginRunnable(final PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.app.isLoggedIn()) {
            activity.purchaseTrack();
        } else {
            // Uses request code 10000. PlayOrLoginRunnable uses 10001.
            LoginGuideActivity.start(activity, 10000);
        }
    }
}
