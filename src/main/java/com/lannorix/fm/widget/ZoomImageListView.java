/*
 * ListView whose header image stretches when pulled down and returns when released. overScrollBy
 * passes vertical over-scroll to ListScrollListener, which resizes headerImage within minHeight
 * and maxHeight or, when scrolling is true, moves the list. onTouchEvent passes every event to
 * ListTouchListener, which on release resets scrollY through the Scroller, driven by
 * computeScroll, or animates the header back to minHeight. onScrollChanged shrinks the header as
 * content scrolls up and does nothing until setHeaderImage has been called.
 */
package com.lannorix.fm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 带有放大头部效果的ListView
 * 
 */
public class ZoomImageListView extends ListView implements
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
	 * Separates the release handling into ListTouchListener, which reads this view's
	 * package-visible fields.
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
	 * 为true时图片已缩到最小后允许列表整体下拉
	 */
	boolean scrolling = false;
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
	ZoomImageListView.HeightChangeListener listener;
	/**
	 * 顶部缩放状态的回调监听
	 */
	ZoomImageListView.ScrollStateListener stateListener;
	/**
	 * 滚动处理的操作
	 */
	private OverScrollHandler overScrollHandler = new ListScrollListener(this);

	/**
	 * The handlers are created in field initialisers, before any constructor body or init runs.
	 */
	private TouchHandler touchHandler = new ListTouchListener(this);
	/**
	 * 辅助实现zoom的滚动
	 */
	Scroller scroller;

	/**
	 * 松手时根据下拉距离更新缩放状态
	 */
	static void updateZoomState(ZoomImageListView view) {
		// zoomState can only go from IDLE to ZOOMED here and needs a non-null listener. With
		// overScrollDistance 50 and minHeight 300, scrollY 51 or a header of 350 triggers it.
		if (view.getScrollY() > view.overScrollDistance && view.listener != null
				&& view.zoomState == ZoomState.IDLE) {
			view.zoomState = ZoomState.ZOOMED;
		}
		if (view.headerImage.getHeight() >= view.minHeight + view.overScrollDistance
				&& view.listener != null && view.zoomState == ZoomState.IDLE) {
			view.zoomState = ZoomState.ZOOMED;
		}
	}

	public ZoomImageListView(Context context) {
		super(context);
		init(context);
	}

	public ZoomImageListView(Context context, AttributeSet attributes) {
		super(context, attributes);
		init(context);
	}

	public ZoomImageListView(Context context, AttributeSet attributeSet,
			int defStyle) {
		super(context, attributeSet, defStyle);
		init(context);
	}

	
	private void init(Context context) {
		// 300 is the minHeight that updateHeights falls back to when the header has no laid-out
		// height.
		defaultHeight = 300;
		scroller = new Scroller(context);
	}

	@Override
	public void computeScroll() { // 重写computeScroll()方法
		// Each frame of the release snap-back applies the scroller's current offset and requests
		// another frame until the scroller is finished.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * Private states held in zoomState; VALUES is not read in the shown code.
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
	 * OPEN goes with moving the list itself and CLOSE with reducing the header height.
	 */
	public static final class ZoomMode {
		public static final int OPEN = 1;
		public static final int CLOSE = 1 << 1;
		private static final int VALUES [] = new int[]{OPEN, CLOSE};

		protected ZoomMode() {
		}
	}

	/**
	 * These interfaces have no methods; only null checks on the fields that hold them appear here.
	 */
	public interface ScrollStateListener {
	}

	public interface HeightChangeListener {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {	
		// The default over-scroll runs only if the handler did not consume the event.
		if (!overScrollHandler.onOverScroll(deltaY, isTouchEvent))
			return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
					scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
					isTouchEvent);
		return true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	protected void onScrollChanged(int arg0, int arg1, int arg2, int arg3) {
		super.onScrollChanged(arg0, arg1, arg2, arg3);
		// The null check lets the list scroll normally before setHeaderImage is called.
		if(headerImage!=null){
			View v = (View) headerImage.getParent();
			// Once the header's parent moves above the top padding, the header shrinks by that
			// distance, never below minHeight: padding 10, parent top -20 and height 400 give 370.
			if (v.getTop() < getPaddingTop() && headerImage.getHeight() > minHeight) {
				int scrolledDistance = getPaddingTop() - v.getTop();
				headerImage.getLayoutParams().height = Math.max(
						headerImage.getHeight() - scrolledDistance, minHeight);
				// The parent is laid out again at top 0 so the header stays at the top while it
				// shrinks.
				v.layout(v.getLeft(), 0, v.getRight(), v.getHeight());
				headerImage.requestLayout();
			}
		
		}		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {				
		// Every event goes to the touch handler first; the normal ListView handling still runs and
		// supplies the return value.
		touchHandler.onTouch(event);
		return super.onTouchEvent(event);
	}

	/**
	 * Animation that sets a view's layout height on each frame, from the height it had at creation
	 * to targetHeight.
	 */
	public final class HeightAnimation extends Animation {
		View view;
		int delta;
		int startHeight;
		int targetHeight;

		HeightAnimation(View v, int targetHeight) {
			view = v;
			this.targetHeight = targetHeight;
			this.startHeight = v.getHeight();
			delta = this.targetHeight - this.startHeight;
		}

		@Override
		protected final void applyTransformation(float interpolatedTime,
				Transformation transformation) {
			// For start 600 and target 300, delta is -300: time 0 gives 600, time 0.5 gives 450
			// and time 1 gives 300.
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
		// Posting defers updateHeights to a later UI pass; until it runs, minHeight and maxHeight
		// stay at -1.
		this.headerImage.post(new ListInitRunnable(this));
		this.headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

	}

	/**
	 * 更新最大、最小高度
	 */
	public final void updateHeights() {
		// The header's current height becomes the minimum; 0 or less falls back to defaultHeight.
		minHeight = headerImage.getHeight();
		if (minHeight <= 0)
			minHeight = defaultHeight;
		if (headerImage.getDrawable() != null) {
			// ratio is drawable width over view width: a 720 px wide drawable in a 360 px view
			// gives 2.
			double ratio = (double) headerImage.getDrawable().getIntrinsicWidth()
					/ (double) headerImage.getWidth();
			// The maximum is four times the drawable's height scaled to the view width: 480 px
			// tall at ratio 2 gives 240 × 4 = 960. With no drawable it is four times minHeight,
			// and a view width of 0 yields 0.
			maxHeight = (int) (headerImage.getDrawable().getIntrinsicHeight() / ratio * 4);

		}
		else
			maxHeight = (int) (minHeight * 4.0);
	}
}
