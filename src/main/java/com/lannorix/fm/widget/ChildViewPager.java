/*
 * ViewPager that never intercepts touches meant for its children and calls TapListener.onTap when
 * a gesture's up event lies less than 5 pixels from its down point on both axes. The tap check
 * runs in dispatchTouchEvent before the event is passed on, so the listener fires before the pager
 * handles the up.
 */
package com.lannorix.fm.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {

    private TapListener tapListener;

    /**
     * Position of the last down event, kept across events of the same gesture.
     */
    private PointF downPoint = new PointF();
    private PointF currentPoint = new PointF();
    private boolean tapEnabled = false;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //不拦截触摸事件
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // currentPoint is refreshed on every event, so on the up event it holds the release
        // position.
        currentPoint.x = event.getX();
        currentPoint.y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = event.getX();
            downPoint.y = event.getY();
        }
        event.getAction();
        // Example: down at (100, 200) and up at (103, 198) give differences of 3 and 2, both under
        // 5, so the tap is reported.
        if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(downPoint.x - currentPoint.x) < 5
                && Math.abs(downPoint.y - currentPoint.y) < 5 && tapListener != null) {
            tapListener.onTap();
        }
        return super.dispatchTouchEvent(event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        // An IllegalArgumentException from ViewPager's own touch handling is swallowed, and the
        // event is reported as not handled.
        try {
            result = super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            // 忽略IllegalArgumentException
        }
        return result;
    }

    public final void setTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }

    public interface TapListener {
        void onTap();
    }


}
