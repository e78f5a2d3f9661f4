/*
 * FrameLayout slider whose first two children, a background and a thumb image, are detached on the
 * first draw and then rendered as drawing-cache bitmaps. Touch events move thumbX to the finger's
 * x position and redraw. onDraw clamps thumbX between the background's left edge and that edge
 * plus the bitmap width, then draws the background and the thumb centred on thumbX. A non-negative
 * progress value, mapped through min and max, sets the thumb position instead, but every touch
 * sets progress to -1 so the finger position takes over.
 */
package com.lannorix.fm.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

class CustomSliderView extends FrameLayout implements View.OnTouchListener {

    /**
     * min and max are the progress range used in onDraw; the span max - min must be non-zero for
     * the mapping.
     */
    private int min = 0;
    private int max = 100;
    /**
     * Pixel bounds for the thumb centre, taken from the background view on the first draw.
     */
    private int minX, maxX;
    private Bitmap foregroundBitmap;
    private Bitmap backgroundBitmap;
    private float progress = 0;

    private ImageView backgroundView;
    private ImageView foregroundView;
    private int backgroundResId;
    private int foregroundResId;
    /**
     * Optional listener that gets each handled touch event after thumbX is updated.
     */
    private OnTouchListener touchListener;
    private float thumbX;

    public CustomSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, so this is needed for the slider to paint itself.
        setWillNotDraw(false);
        setOnTouchListener(this);
    }

    public CustomSliderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setOnTouchListener(this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch, handled or not, switches the slider to finger-driven mode.
        progress = -1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                invalidate();
                thumbX = event.getX();
                if (touchListener != null) {
                    touchListener.onTouch(v, event);
                }
                // Returning true for down keeps the following move and up events of the gesture
                // coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
                invalidate();
                thumbX = event.getX();
                if (touchListener != null) {
                    touchListener.onTouch(v, event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                invalidate();
                thumbX = event.getX();
                if (touchListener != null) {
                    touchListener.onTouch(v, event);
                }
                return true;
        }
        return false;

    }

    @Override
    protected void onDraw(Canvas canvas) {


        if (foregroundView == null) {
            // Child 1 is taken and removed before child 0, so index 0 still refers to the
            // background when it is read.
            foregroundView = (ImageView) getChildAt(1);
            removeView(foregroundView);
            if (foregroundView != null) {
                if (foregroundResId > 0) {
                    foregroundBitmap = BitmapFactory.decodeResource(getContext().getResources(), foregroundResId);
                    foregroundView.setImageBitmap(foregroundBitmap);
                }
                foregroundView.setDrawingCacheEnabled(true);
                // The drawing cache supplies the bitmap that is painted, replacing any decoded
                // resource.
                foregroundBitmap = foregroundView.getDrawingCache(true);
            }
        }

        if (backgroundView == null) {
            backgroundView = (ImageView) getChildAt(0);
            removeView(backgroundView);
            if (backgroundView != null) {
                if (backgroundResId > 0) {
                    backgroundBitmap = BitmapFactory.decodeResource(getContext().getResources(), backgroundResId);
                    backgroundView.setImageBitmap(backgroundBitmap);
                }
                backgroundView.setDrawingCacheEnabled(true);
                backgroundBitmap = backgroundView.getDrawingCache(true);
                // If the cache bitmap is null, maxX stays 0 and every thumb position is clamped
                // into 0 to 0 relative to minX.
                minX = backgroundView.getLeft();
                if (backgroundBitmap != null) {
                    maxX = backgroundView.getLeft() + backgroundBitmap.getWidth();
                }
            }
        }

        if (progress >= 0) {
            float width = 0;

            if (!(backgroundView == null || foregroundView == null)) {

                if (backgroundView == null) {
                    width = 0;
                } else {
                    width = backgroundView.getMeasuredWidth() + foregroundView.getMeasuredWidth();
                }

            } else {
                width = 0;
            }

            float delta = max - min;

            if (width != 0) {
                // Example: min 0, max 100, progress 25 and a combined measured width of 400 give
                // thumbX = 0.25 × 400 = 100.
                thumbX = ((progress - min) / delta) * width;
            } else {
                thumbX = 0f;
            }
        }

        // Example: with minX 10 and maxX 310, a touch at x 400 draws the thumb centre at 310.
        if (thumbX < minX) {
            thumbX = minX;
        } else if (thumbX > maxX) {
            thumbX = maxX;
        }

        if (backgroundBitmap != null && backgroundView != null && canvas != null) {
            canvas.drawBitmap(backgroundBitmap, minX, backgroundView.getTop(), null);
        }

        if (foregroundBitmap != null && foregroundView != null && canvas != null) {
            // The thumb's left edge is placed half its bitmap width before thumbX, so the thumb is
            // centred on the touch point.
            canvas.drawBitmap(foregroundBitmap, thumbX - foregroundBitmap.getWidth() / 2,
                    foregroundView.getTop(), null);
        }
    }

}
