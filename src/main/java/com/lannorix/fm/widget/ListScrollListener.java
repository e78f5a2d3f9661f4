/*
 * Over-scroll handler for ZoomImageListView. It converts touch-driven vertical over-scroll into
 * header height changes between minHeight and maxHeight. Unlike the expandable variant, it moves
 * the whole list only when the view's scrolling flag is true. Returning true makes overScrollBy
 * skip the default behaviour.
 */
package com.lannorix.fm.widget;

final class ListScrollListener implements ZoomImageListView.OverScrollHandler {
    final ZoomImageListView view;

    ListScrollListener(ZoomImageListView view) {
        this.view = view;
    }

    @Override // com.lannorix.fm.widget.ZoomImageListView.OverScrollHandler
    public final boolean onOverScroll(int deltaY, boolean isTouching) {
        // The handler ignores over-scroll that is not from a touch, and ignores it while the
        // header is taller than maxHeight.
        if (this.view.headerImage.getHeight() <= this.view.maxHeight && isTouching) {
            if (deltaY < 0) {
                // Pulling down adds half the delta, truncated toward zero: header 300 with delta
                // -60 becomes 330, never above maxHeight.
                if (this.view.headerImage.getHeight() - (deltaY / 2) >= this.view.minHeight) {
                    this.view.headerImage.getLayoutParams().height = this.view.headerImage.getHeight() - (deltaY / 2) < this.view.maxHeight ? this.view.headerImage.getHeight() - (deltaY / 2) : this.view.maxHeight;
                    // The resize branch falls through to false, so the default over-scroll still
                    // runs afterwards.
                    this.view.headerImage.requestLayout();
                    if (this.view.stateListener != null) {
                        ZoomImageListView.ScrollStateListener scrollStateListener = this.view.stateListener;
                        int i = ZoomImageListView.ZoomMode.CLOSE;
                    }
                }
            } else {
                if (this.view.headerImage.getHeight() > this.view.minHeight) {
                    // Moving up removes the full delta, clamped to minHeight: 350 with delta 80
                    // and minHeight 300 gives 300.
                    this.view.headerImage.getLayoutParams().height = this.view.headerImage.getHeight() - deltaY > this.view.minHeight ? this.view.headerImage.getHeight() - deltaY : this.view.minHeight;
                    this.view.headerImage.requestLayout();
                    return true;
                } else if (this.view.scrolling) {
                    // The list moves by half the delta only when scrolling is true; otherwise the
                    // event falls through to false and the default over-scroll applies.
                    this.view.scrollBy(0, deltaY / 2);
                    if (this.view.stateListener != null) {
                        ZoomImageListView.ScrollStateListener scrollStateListener2 = this.view.stateListener;
                        int i2 = ZoomImageListView.ZoomMode.OPEN;
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
