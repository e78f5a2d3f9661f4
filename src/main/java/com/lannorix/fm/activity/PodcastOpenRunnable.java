package com.lannorix.fm.activity;

/**
 * Opens the podcast home page from the player.
 */
final class PodcastOpenRunnable implements Runnable {

    private final PlayerActivity activity;

    PodcastOpenRunnable(final PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The podcast id is read from the queue when this runs, not when it is created.
        PodcastHomePageActivity.launch(activity, activity.playbackQueue.getPodcastId());
    }
}
