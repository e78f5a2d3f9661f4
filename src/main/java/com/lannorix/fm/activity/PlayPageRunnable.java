package com.lannorix.fm.activity;

/**
 * Passes the given position to the player's config with the "play page" label.
 */
final class PlayPageRunnable implements Runnable {

    private final PlayerActivity activity;
    private final int position;

    PlayPageRunnable(final PlayerActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        // The position is the one captured at construction, labelled "play page".
        activity.config.onOptionSelected(activity, position, "play page");
    }
}
