/*
 * Arranges its children in rows like text. Each visible child goes right of the previous one with
 * horizontalSpacing between them, and a child that would pass the right padding edge starts a new
 * row under the tallest child of the previous row, verticalSpacing lower. onMeasure runs the same
 * walk to total the height, and onLayout repeats it to place each child.
 */
package com.lannorix.fm.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lannorix.fm.R;

/**
 * Customized Layout<br>
 * draws elements in a flow one by one
 * increase the right margin, when it meets the right border, it will add the new line that align to the left border<br>
 * increase the top margin, at the same time new line should set the margin as the left border
 */
public class TagLayout extends ViewGroup
{	
    /**
     * Pixel gaps read from attributes. Both stay 0 when they are not set.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    
    public TagLayout(Context context) {
		this(context, null);
	}

	public TagLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    @SuppressWarnings("deprecation")
	public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TagLayout, defStyleAttr, 0);
        try {
            // Index 0 is the horizontal spacing and index 1 the vertical, by position in
            // R.styleable.TagLayout.
            horizontalSpacing = (int)a.getDimension(0, 0);
            verticalSpacing   = (int)a.getDimension(1, 0);   
        } finally {
            a.recycle();
        }
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TagLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
    	// defStyleRes is not passed on, so only the three-argument setup runs.
    	this(context, attrs, defStyleAttr);
    	return;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode  = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int suggestedWidth = MeasureSpec.getSize(widthMeasureSpec);
        int suggestedHeight = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int height = 0;
        
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        
        int rowWidth = 0;
        int rowHeight = 0;
        int rowCount = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            if (child.getVisibility() != GONE) {
                rowWidth += childWidth;
                // The room in a row is the suggested width minus the left and right padding. For
                // example, with 320 wide and 10px padding on each side, a row holds 300px of
                // children and spacing.
                if (rowWidth > suggestedWidth - getPaddingLeft() - getPaddingRight()) {  // Need wrap to the next row
                    rowWidth = childWidth;
                    // A finished row adds its tallest child plus verticalSpacing. rowCount counts
                    // wraps, so it is 0 for a single row.
                    height += rowHeight + verticalSpacing;
                    rowHeight = childHeight;
                    rowCount++;
                } else {
                    rowHeight = Math.max(rowHeight, childHeight);
                }
                rowWidth += horizontalSpacing;
            }
        }
        // The last row is not added inside the loop, so its height and the vertical padding are
        // added here.
        height += rowHeight;
        height += getPaddingTop() + getPaddingBottom();
        
        // A single row wraps its content, more rows take the suggested width
        if (rowCount == 0) {
            // rowWidth includes one trailing horizontalSpacing after the last child.
            width = getPaddingLeft() + getPaddingRight() + rowWidth; 
        } else {
            width = suggestedWidth;
        }
        
        // An EXACTLY spec wins. Otherwise the computed size is used without clamping to an AT_MOST
        // limit.
        final int righWidth = MeasureSpec.EXACTLY == widthMode? 
        		               suggestedWidth : width;
        final int rightHeight = MeasureSpec.EXACTLY == heightMode? 
        					   suggestedHeight : height;
        setMeasuredDimension(righWidth, rightHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int previousLeft = getPaddingLeft();
        int previousTop = getPaddingTop();
        
        // With no spacing and no padding, children 120, 120 and 120 wide in a 300px-wide layout
        // land at x = 0 and 120, then the third wraps to x = 0 on the next row.
        int maxX = width - getPaddingRight();
        
        int childCount = getChildCount();
        int rowHeight = 0;
        for (int i = 0; i < childCount; i++) 
        {
            final View child = getChildAt(i);
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            if (child.getVisibility() != GONE) {
                if (previousLeft + childWidth > maxX) {  // Need wrap to next row
                    previousLeft = getPaddingLeft();
                    previousTop += rowHeight + verticalSpacing;
                    rowHeight = childHeight;
                } else {
                    rowHeight = Math.max(rowHeight, childHeight);
                }
                int left = previousLeft;
                int right = left + childWidth;
                int top = previousTop;
                int bottom = top + childHeight;
                child.layout(left, top, right, bottom);
                // GONE children are skipped and take no space in the row.
                previousLeft += childWidth + horizontalSpacing;
            }
        }
    }
}
