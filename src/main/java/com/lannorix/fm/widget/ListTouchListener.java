/*
 * Touch handler for ZoomImageListView that acts only when the finger lifts. It updates the zoom
 * state, then undoes whatever the pull changed: a positive scrollY is scrolled back to 0 through
 * the view's scroller, otherwise the header is animated back to minHeight.
 */
package com.lannorix.fm.widget;

import android.view.MotionEvent;

final class ListTouchListener implements ZoomImageListView.TouchHandler {
    final ZoomImageListView view;

    ListTouchListener(ZoomImageListView view) {
        this.view = view;
    }

    @Override // com.lannorix.fm.widget.ZoomImageListView.TouchHandler
    public final void onTouch(MotionEvent event) {
        // Action value 1 is MotionEvent.ACTION_UP; down and move events pass through untouched.
        if (event.getAction() == 1) {
            // The zoom state is updated first, because the steps below start resetting scrollY and
            // the header height.
            ZoomImageListView.updateZoomState(this.view);
            if (this.view.getScrollY() > 0) {
                // The return to scrollY 0 takes 1000 ms and is driven frame by frame by
                // computeScroll; the header-height reset below is skipped in this case.
                this.view.scroller.startScroll(0, this.view.getScrollY(), 0, -this.view.getScrollY(), 1000);
                this.view.invalidate();
                if (this.view.stateListener != null) {
                    ZoomImageListView.ScrollStateListener scrollStateListener = this.view.stateListener;
                    int i = ZoomImageListView.ZoomMode.OPEN;
                    return;
                }
                return;
            }
            // This is true for any height of at least minHeight, so a 300 ms animation runs even
            // when nothing has to shrink.
            if (this.view.minHeight - 1 < this.view.headerImage.getHeight()) {
                ZoomImageListView zoomImageListView = this.view;
                ZoomImageListView.HeightAnimation heightAnimation = zoomImageListView.new HeightAnimation(this.view.headerImage, this.view.minHeight);
                heightAnimation.setDuration(300L);
                this.view.headerImage.startAnimation(heightAnimation);
            }
            if (this.view.stateListener != null) {
                ZoomImageListView.ScrollStateListener scrollStateListener2 = this.view.stateListener;
                int i2 = ZoomImageListView.ZoomMode.CLOSE;
            }
        }
    }
}
