package com.lannorix.fm.activity;

/**
 * Runnable that calls onRefreshComplete() on the favorites refreshList.
 */
final class FavoriteRefreshRunnable implements Runnable {
    final FavoriteActivity activity;

    FavoriteRefreshRunnable(FavoriteActivity favoriteactivity) {
        activity = favoriteactivity;
    }

    @Override
    public void run() {
        activity.refreshList.onRefreshComplete();
    }
}
