/*
 * Runnable that ZoomImageListView.setHeaderImage posts on the header image. It calls updateHeights
 * on a later pass of the UI thread.
 */
package com.lannorix.fm.widget;

final class ListInitRunnable implements Runnable {
    final ZoomImageListView view;

    ListInitRunnable(ZoomImageListView view) {
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.view.updateHeights();
    }
}
