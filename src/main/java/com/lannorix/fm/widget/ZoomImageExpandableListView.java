/*
 * ExpandableListView whose header image stretches when pulled down and snaps back when released.
 * overScrollBy hands vertical over-scroll to ExpandableScrollListener, which resizes headerImage
 * between minHeight and maxHeight or scrolls the list. onTouchEvent hands every event to
 * ExpandableTouchListener, which on release resets the list through the Scroller, driven by
 * computeScroll, or shrinks the header with HeightAnimation. onScrollChanged shrinks the header as
 * the list scrolls up. setHeaderImage must be called before any of this runs, since the helpers
 * read headerImage without a null check.
 */
package com.lannorix.fm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Scroller;

/**
 * 带有放大头部效果的ExpandableListView
 * 
 */
public class ZoomImageExpandableListView extends ExpandableListView implements
		android.widget.AbsListView.OnScrollListener {

	// interface
	interface OverScrollHandler {
		/**
		 * 过度滚动监听方法
		 * 
		 * @param deltaY
		 * @param isTouching
		 * @return 是否消耗了本次事件
		 */
		boolean onOverScroll(int deltaY, boolean isTouching);
	}

	/**
	 * Lets the touch reset logic live in a separate class that reads this view's package-visible
	 * fields.
	 */
	interface TouchHandler {

		void onTouch(MotionEvent event);
	}

	// variables
	/**
	 * 图片的最大高度
	 */
	int maxHeight = -1;
	/**
	 * 图片的最小高度
	 */
	int minHeight = -1;
	/**
	 * 初始化时的图片高度
	 */
	private int defaultHeight = 0;
	/**
	 * 头部可拉出的距离
	 */
	int overScrollDistance = 50;
	/**
	 * 顶部放大的图片
	 */
	ImageView headerImage;
	/**
	 * 顶部缩放动作的回调
	 */
	ZoomImageExpandableListView.HeightChangeListener listener;
	/**
	 * 顶部缩放状态的回调监听
	 */
	ZoomImageExpandableListView.ScrollStateListener stateListener;
	/**
	 * 滚动处理的操作
	 */
	private OverScrollHandler overScrollHandler = new ExpandableScrollListener(this);

	/**
	 * Both handlers are created in field initialisers with this as argument, so they exist before
	 * any constructor body runs.
	 */
	private TouchHandler touchHandler = new ExpandableTouchListener(this);
	/**
	 * 辅助实现zoom的滚动
	 */
	Scroller scroller;

	/**
	 * 松手时根据下拉距离更新缩放状态
	 */
	static void updateZoomState(ZoomImageExpandableListView view) {
		// The zoom state only moves from IDLE to ZOOMED, and only when listener is set. With
		// overScrollDistance 50 and minHeight 500, either scrollY above 50 or a header of at least
		// 550 triggers it.
		if (view.getScrollY() > view.overScrollDistance && view.listener != null
				&& view.zoomState == ZoomState.IDLE) {
			view.zoomState = ZoomState.ZOOMED;
		}
		if (view.headerImage.getHeight() >= view.minHeight + view.overScrollDistance
				&& view.listener != null && view.zoomState == ZoomState.IDLE) {
			view.zoomState = ZoomState.ZOOMED;
		}
	}

	public ZoomImageExpandableListView(Context context) {
		super(context);
		init(context);
	}

	public ZoomImageExpandableListView(Context context, AttributeSet attributes) {
		super(context, attributes);
		init(context);
	}

	public ZoomImageExpandableListView(Context context, AttributeSet attributeSet,
			int defStyle) {
		super(context, attributeSet, defStyle);
		init(context);
	}

	
	private void init(Context context) {
		// 500 is the fallback minHeight used by updateHeights when the header reports no height
		// yet.
		defaultHeight = 500;
		scroller = new Scroller(context);
	}

	@Override
	public void computeScroll() { // 重写computeScroll()方法
		// computeScrollOffset returns true while the snap-back started by the touch handler is
		// still running; each frame applies the new offset and schedules another draw.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * Internal states compared against zoomState; VALUES is not read in the shown code.
	 */
	private static final class ZoomState {
		public static final int IDLE = 1;
		public static final int ZOOMED = 1 << 1;
		private static final int VALUES [] = new int[]{IDLE, ZOOMED};

		protected ZoomState() {
		}
	}

	int zoomState = ZoomState.IDLE;

	/**
	 * Public constants for zoom direction; OPEN is used when the list itself is scrolled and CLOSE
	 * when the header height is reduced.
	 */
	public static final class ZoomMode {
		public static final int OPEN = 1;
		public static final int CLOSE = 1 << 1;
		private static final int VALUES [] = new int[]{OPEN, CLOSE};

		protected ZoomMode() {
		}
	}

	/**
	 * Both listener interfaces declare no methods; the code only checks whether the fields holding
	 * them are null.
	 */
	public interface ScrollStateListener {
	}

	public interface HeightChangeListener {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}	

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
			int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {			
		// The handler runs first, and the default over-scroll runs only when the handler returns
		// false.
		if (!overScrollHandler.onOverScroll(deltaY, isTouchEvent))
			return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
		return true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {		
	}

	@Override
	protected void onScrollChanged(int arg0, int arg1, int arg2, int arg3) {		
		super.onScrollChanged(arg0, arg1, arg2, arg3);
		// This assumes headerImage has been set and sits inside a parent view that scrolls with
		// the list.
		View v = (View) headerImage.getParent();
		// Once the header's parent has moved above the top padding, the header loses height by
		// that distance, down to minHeight: padding 0, parent top -40 and height 600 give 560.
		if (v.getTop() < getPaddingTop() && headerImage.getHeight() > minHeight) {
			int scrolledDistance = getPaddingTop() - v.getTop();
			headerImage.getLayoutParams().height = Math.max(
					headerImage.getHeight() - scrolledDistance, minHeight);
			// The parent is re-laid out at top 0 so the shrinking header stays pinned to the top
			// of the list.
			v.layout(v.getLeft(), 0, v.getRight(), v.getHeight());
			headerImage.requestLayout();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {				
		// The touch handler sees every event before the normal list handling, which still runs and
		// decides the return value.
		touchHandler.onTouch(event);
		return super.onTouchEvent(event);
	}

	/**
	 * Animation that moves a view's layout height from its height at creation to targetHeight.
	 */
	public final class HeightAnimation extends Animation {
		View view;
		int delta;
		int startHeight;
		int targetHeight;

		protected HeightAnimation(View v, int targetHeight) {
			view = v;
			this.targetHeight = targetHeight;
			this.startHeight = v.getHeight();
			// delta is negative when shrinking; for example start 800 and target 500 give -300.
			delta = this.targetHeight - this.startHeight;
		}

		@Override
		protected final void applyTransformation(float interpolatedTime,
				Transformation transformation) {
			// The height is rebuilt from the target on each frame: with target 500 and delta -300,
			// time 0 gives 800, time 0.5 gives 650 and time 1 gives 500.
			int newHeight = (int) (targetHeight - delta * (1 - interpolatedTime));
			view.getLayoutParams().height = newHeight;
			view.requestLayout();
		}
	}

	/**
	 * 设置 可拖出的 HeaderImage
	 * 
	 * @param headerImage
	 *            设置的顶部图片
	 */
	public final void setHeaderImage(ImageView headerImage) {
		this.headerImage = headerImage;
		// The heights are computed in a posted runnable, so they stay at -1 until that runnable
		// runs.
		this.headerImage.post(new ExpandableInitRunnable(this));
		// CENTER_CROP keeps the image filling the header while its height changes.
		this.headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

	}

	/**
	 * 更新最大、最小高度
	 */
	public final void updateHeights() {
		// The current laid-out height becomes the minimum, so the header can never shrink below
		// its starting size.
		minHeight = headerImage.getHeight();
		if (minHeight <= 0)
			minHeight = defaultHeight;
		if (headerImage.getDrawable() != null) {
			// ratio maps the drawable onto the view width: a 1000 px wide drawable in a 500 px
			// view gives ratio 2.
			double ratio = (double) headerImage.getDrawable().getIntrinsicWidth()
					/ (double) headerImage.getWidth();
			// maxHeight is four times the drawable's height when scaled to the view width: a 600
			// px tall drawable at ratio 2 gives 300 × 4 = 1200. A view width of 0 makes the ratio
			// infinite, and maxHeight then comes out as 0.
			maxHeight = (int) (headerImage.getDrawable().getIntrinsicHeight() / ratio * 4);

		}
		else
			maxHeight = (int) (minHeight * 4.0);
	}
}
