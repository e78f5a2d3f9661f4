/*
 * Stand-in for the DynamicGrid library's org.askerov.dynamicgrid.DynamicGridView: a GridView whose cells can be
 * dragged to reorder them. startDrag(position) enters edit mode holding that cell; moving the finger over another
 * cell moves the held item there (through the adapter's a(from, to)) and tells the OnDragListener; lifting the
 * finger tells the drop listener (c). a() leaves edit mode; b() tells whether it is on.
 */
package org.askerov.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

public class DynamicGridView extends GridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    /** The drop listener. */
    public interface c {
        /** onActionDrop */
        void a();
    }

    private OnDragListener onDragListener;
    private c onDropListener;
    private boolean editMode;
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setOnDragListener */
    public void a(OnDragListener listener) {
        onDragListener = listener;
    }

    /** setOnDropListener */
    public void a(c listener) {
        onDropListener = listener;
    }

    /** stopEditMode */
    public void a() {
        editMode = false;
        markDragged(INVALID_POSITION);
    }

    /** isEditMode */
    public boolean b() {
        return editMode;
    }

    /** startEditMode, holding the cell at the position. */
    public void startDrag(int position) {
        editMode = true;
        markDragged(position);
        if (onDragListener != null) {
            onDragListener.onDragStarted(position);
        }
    }

    private void markDragged(int position) {
        dragPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setAlpha(getFirstVisiblePosition() + i == position ? 0.5f : 1f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode || dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) event.getX(), (int) event.getY());
                ListAdapter adapter = getAdapter();
                if (target != INVALID_POSITION && target != dragPosition && adapter instanceof a_2) {
                    int from = dragPosition;
                    ((a_2) adapter).a(from, target);
                    if (onDragListener != null) {
                        onDragListener.onDragPositionsChanged(from, target);
                    }
                    dragPosition = target;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            markDragged(dragPosition);
                        }
                    });
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                markDragged(INVALID_POSITION);
                dragPosition = INVALID_POSITION;
                if (onDropListener != null) {
                    onDropListener.a();
                }
                return true;
            default:
                return true;
        }
    }
}
