package com.lannorix.fm.activity;

/**
 * Passes a text to the play fragment if it exists.
 */
final class PlayerTextRunnable implements Runnable {

    private final PlayerActivity activity;
    private final String text;

    PlayerTextRunnable(final PlayerActivity activity, final String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        // Without a play fragment, the text is dropped rather than kept for later.
        if (activity.playFragment != null) {
            activity.playFragment.seekToTime(text);
        }
    }
}
