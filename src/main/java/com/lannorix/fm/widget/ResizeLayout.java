package com.lannorix.fm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lannorix.fm.R;

/**
 * This is a container, but with the ability to set up aspect ratio:
 * its height follows its width by the given ratio.
 */
public class ResizeLayout extends RelativeLayout
{
	/**
	 * Both ratio parts default to 280, so without attributes the layout is square.
	 */
	int widthRatio = 280;
	int heightRatio = 280;
	
	/**
	 * Constructor
	 */
	public ResizeLayout(Context context) {
		super(context);
		 loadAttributes(null, 0);
	}

	/**
	 * Constructor
	 */
	public ResizeLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		loadAttributes(attrs, 0);
	}

	/**
	 * Constructor
	 */
	public ResizeLayout(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		loadAttributes(attrs, defStyle);
	}

	/**
	 * Load Attributes
	 */
	private void loadAttributes(AttributeSet attrs, int defStyle) {
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ResizeLayout, defStyle, 0);
		// Index 0 is read as the height part and index 1 as the width part; both indices must
		// follow the attribute order of the ResizeLayout styleable.
		heightRatio = a.getInt(0, 280);
		widthRatio = a.getInt(1, 280);
		a.recycle();
	}
	
	/**
	 * Set Ratio
	 */
	public final void setRatio(int width, int height)
	{
		// Skips the relayout when the ratio is unchanged.
		if(widthRatio != width || heightRatio != height)
		{
			widthRatio = width;
			heightRatio = height;
			requestLayout();
		}
		return;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Initial Layout
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// The height is derived from the width by the ratio
		int parentWidth  = MeasureSpec.getSize(widthMeasureSpec); 
		// E.g. width 720 with a 16:9 width:height ratio gives 720 * 9 / 16 = 405; any fraction is
		// dropped by the int cast.
		int parentHeight = (int)((float) (parentWidth * heightRatio) / widthRatio ); 
		// The derived height is forced as EXACTLY, so the height spec from the parent is not used.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY));
	}
}
