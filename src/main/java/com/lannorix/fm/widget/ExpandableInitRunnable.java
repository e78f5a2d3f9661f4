/*
 * Runnable that ZoomImageExpandableListView.setHeaderImage posts on the header image. It calls
 * updateHeights on a later pass of the UI thread instead of during the setter call.
 */
package com.lannorix.fm.widget;

final class ExpandableInitRunnable implements Runnable {
    final ZoomImageExpandableListView view;

    ExpandableInitRunnable(ZoomImageExpandableListView view) {
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.view.updateHeights();
    }
}
