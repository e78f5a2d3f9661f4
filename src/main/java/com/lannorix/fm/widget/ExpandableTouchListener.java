/*
 * Touch handler for ZoomImageExpandableListView that runs on every touch event but acts only on
 * release. It first updates the zoom state. Then it either animates a list that was scrolled by
 * the over-scroll handler back to scrollY 0, or shrinks the header back to minHeight with a
 * HeightAnimation.
 */
package com.lannorix.fm.widget;

import android.view.MotionEvent;

final class ExpandableTouchListener implements ZoomImageExpandableListView.TouchHandler {
    final ZoomImageExpandableListView view;

    ExpandableTouchListener(ZoomImageExpandableListView view) {
        this.view = view;
    }

    @Override // com.lannorix.fm.widget.ZoomImageExpandableListView.TouchHandler
    public final void onTouch(MotionEvent event) {
        // Action value 1 is MotionEvent.ACTION_UP, so only the finger lifting triggers the
        // snap-back.
        if (event.getAction() == 1) {
            // The zoom state is checked before anything resets, while scrollY and the header
            // height still hold the pull distance.
            ZoomImageExpandableListView.updateZoomState(this.view);
            if (this.view.getScrollY() > 0) {
                // The scroller animates from the current scrollY to 0 over 1000 ms; the view's
                // computeScroll reads the scroller on each frame, and invalidate starts that loop.
                this.view.scroller.startScroll(0, this.view.getScrollY(), 0, -this.view.getScrollY(), 1000);
                this.view.invalidate();
                if (this.view.stateListener != null) {
                    ZoomImageExpandableListView.ScrollStateListener scrollStateListener = this.view.stateListener;
                    int i = ZoomImageExpandableListView.ZoomMode.OPEN;
                    return;
                }
                return;
            }
            // This holds whenever the height is at least minHeight, so a header already at its
            // minimum still gets a zero-length animation.
            if (this.view.minHeight - 1 < this.view.headerImage.getHeight()) {
                ZoomImageExpandableListView zoomImageExpandableListView = this.view;
                // HeightAnimation is an inner class, so it is created through the view instance;
                // it records the header's current height as its start height.
                ZoomImageExpandableListView.HeightAnimation heightAnimation = zoomImageExpandableListView.new HeightAnimation(this.view.headerImage, this.view.minHeight);
                heightAnimation.setDuration(300L);
                this.view.headerImage.startAnimation(heightAnimation);
            }
            if (this.view.stateListener != null) {
                ZoomImageExpandableListView.ScrollStateListener scrollStateListener2 = this.view.stateListener;
                int i2 = ZoomImageExpandableListView.ZoomMode.CLOSE;
            }
        }
    }
}
