package com.lannorix.fm.activity;

/**
 * Same action as FavoriteRefreshRunnable: it calls onRefreshComplete() on the favorites refreshList.
 */
final class FavoriteRefreshRunnableAlt implements Runnable {
    final FavoriteActivity activity;

    FavoriteRefreshRunnableAlt(FavoriteActivity favoriteactivity) {
        activity = favoriteactivity;
    }

    @Override
    public void run() {
        activity.refreshList.onRefreshComplete();
    }
}
