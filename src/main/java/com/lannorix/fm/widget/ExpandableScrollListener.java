/*
 * Over-scroll handler for ZoomImageExpandableListView. It turns vertical over-scroll from a touch
 * into changes of the header image height, bounded by the view's minHeight and maxHeight, and
 * scrolls the whole list once the header is at its minimum. Its return value tells overScrollBy
 * whether the default over-scroll should be skipped.
 */
package com.lannorix.fm.widget;

final class ExpandableScrollListener implements ZoomImageExpandableListView.OverScrollHandler {
    final ZoomImageExpandableListView view;

    ExpandableScrollListener(ZoomImageExpandableListView view) {
        this.view = view;
    }

    @Override // com.lannorix.fm.widget.ZoomImageExpandableListView.OverScrollHandler
    public final boolean onOverScroll(int deltaY, boolean isTouching) {
        // Nothing happens for fling-driven over-scroll or when the header is already taller than
        // maxHeight; both cases fall through to false.
        if (this.view.headerImage.getHeight() <= this.view.maxHeight && isTouching) {
            if (deltaY >= 0) {
                if (this.view.headerImage.getHeight() > this.view.minHeight) {
                    // Moving up shrinks the header by the full delta, clamped at minHeight: height
                    // 600, minHeight 500 and delta 150 give 500, not 450.
                    this.view.headerImage.getLayoutParams().height = this.view.headerImage.getHeight() - deltaY > this.view.minHeight ? this.view.headerImage.getHeight() - deltaY : this.view.minHeight;
                    this.view.headerImage.requestLayout();
                    return true;
                }
                // When the header is already at its minimum, the list itself moves by half the
                // delta. That scrollY is undone by the touch listener on release.
                this.view.scrollBy(0, deltaY / 2);
                if (this.view.stateListener != null) {
                    ZoomImageExpandableListView.ScrollStateListener scrollStateListener = this.view.stateListener;
                    int i = ZoomImageExpandableListView.ZoomMode.OPEN;
                }
                return true;
            }
            // Pulling down grows the header by half the delta. Java division truncates toward
            // zero, so delta -41 adds 20: 500 becomes 520, capped at maxHeight.
            if (this.view.headerImage.getHeight() - (deltaY / 2) >= this.view.minHeight) {
                this.view.headerImage.getLayoutParams().height = this.view.headerImage.getHeight() - (deltaY / 2) < this.view.maxHeight ? this.view.headerImage.getHeight() - (deltaY / 2) : this.view.maxHeight;
                this.view.headerImage.requestLayout();
                if (this.view.stateListener != null) {
                    ZoomImageExpandableListView.ScrollStateListener scrollStateListener2 = this.view.stateListener;
                    int i2 = ZoomImageExpandableListView.ZoomMode.CLOSE;
                }
            }
        }
        // This branch also returns false after resizing, so the default over-scroll still runs
        // after the header has been grown.
        return false;
    }
}
