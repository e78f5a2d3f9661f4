/*
 * Shows a draggable floating icon in a window managed by WindowManager. Each touch restores the
 * opaque icon and restarts two delayed messages on FloatWindowHandler2: a fade after 5 s and a
 * switch to the translucent icon after 7 s. Dragging moves the window with the finger, and
 * releasing snaps it to the nearer side edge. A release within 5 pixels of the press counts as a
 * tap, which opens the large floating view if a track is queued and otherwise launches an
 * activity. setWindowLayoutParams must be called before the first drag, because MOVE and UP write
 * into those parameters.
 */
package com.lannorix.fm.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.SplashActivity;
import com.lannorix.fm.model.PlayQueue;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.FloatingWindowManager;

/**
 * 悬浮窗的View
 *
 */
public final class FloatWindowView2 extends LinearLayout implements Animation.AnimationListener {

	private LannoRixApplication app;
	/**
	 * 悬浮框的高度值
	 */
	public static int windowHeight;

	/**
	 * 悬浮框的宽度值
	 */
	public static int windowWidth;



	/**
	 * Fades the icon from full to 0.6 opacity over animationDuration; only the handler's message 2
	 * starts it.
	 */
	AlphaAnimation alphaAnimation1 = null;

	/**
	 * Created at field initialisation, so it exists before the constructor calls resetTimers; it
	 * holds a reference to this view.
	 */
	private Handler mHandler = new FloatWindowHandler2(this);

	ImageView img1;

	/**
	 * Latest raw touch position, updated on DOWN and MOVE; Y has the status bar height subtracted
	 * so it is measured from below the bar.
	 */
	private float touchRawX;

	private float touchRawYAdjusted;

	/**
	 * Raw press position; on UP it is compared with the touch position to tell a tap from a drag.
	 */
	private float downRawX;

	private float downRawYAdjusted;

	private WindowManager windowManager;

	private WindowManager.LayoutParams layoutParams;

	/**
	 * Press point inside the view; subtracting it while dragging keeps the same offset under the
	 * finger.
	 */
	private float downX;

	private float downY;

	/**
	 * 记录系统状态栏的高度
	 */
	private static int statusBarHeight;

	private Context context;
	private PlayerEngine playerManager;

	/**
	 * Milliseconds: the fade length, and the idle time before the fade starts.
	 */
	private final int animationDuration = 2000;
	private final int hideDelay = 5000;

	/**
	 * Message codes read by FloatWindowHandler2: 1 switches the icon and 2 starts the fade.
	 */
	private final int iconMessage = 1;
	private final int animationMessage = 2;


	/**
	 * 创建悬浮窗
	 */
	public FloatWindowView2(Context context) {
		super(context);
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.float_layout, this);
		View view = findViewById(R.id.small_window_layout);
		// These static sizes come from the layout's declared params, so every new instance
		// overwrites them; windowWidth is used when snapping to the right edge.
		windowWidth = view.getLayoutParams().width;
		windowHeight = view.getLayoutParams().height;
		TextView percentView = (TextView) view.findViewById(R.id.percent);
		percentView.setText("");

		app = LannoRixApplication.getInstance();

		playerManager = app.getPlayerControllerImpl();

		playerManager = app.getPlayerControllerImpl();

		alphaAnimation1 = new AlphaAnimation(1.0f, 0.6f);
		alphaAnimation1.setAnimationListener(this);
		alphaAnimation1.setDuration(animationDuration);

		img1 = (ImageView) findViewById(R.id.img1);

		//重新计时
		resetTimers();


	}


	/**
	 * Cancels pending fade and icon messages and schedules both again, so the icon dims only after
	 * hideDelay ms without a touch: the fade starts at 5000 ms and the translucent icon appears at
	 * 5000 + 2000 = 7000 ms, when the fade has ended.
	 */
	private void resetTimers() {
		//移除所有消息
		mHandler.removeMessages(animationMessage);
		mHandler.removeMessages(iconMessage);


		Message msg0 = Message.obtain();
		msg0.what = animationMessage;

		//5秒后设置悬浮窗透明度
		if(mHandler != null) {
			mHandler.sendMessageDelayed(msg0, hideDelay);
		}

		Message msg1 = Message.obtain();
		msg1.what = iconMessage;

		//7秒后切换为半透明图标
		if(mHandler != null) {
			mHandler.sendMessageDelayed(msg1, hideDelay + animationDuration);
		}

	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {


		// Any touch brings back the normal icon and restarts the idle timers before the event is
		// handled.
		if(img1 != null) {
			Drawable drawable = getResources().getDrawable(R.drawable.sel_btn_float);
			img1.setImageDrawable(drawable);
		}

		//重新计时
		resetTimers();

		// 手指接触屏幕后所产生的一系列事件中的一个事件类型
		switch (event.getAction()) {

		// touchRaw is seeded with the press point, so an UP with no MOVE in between counts as a
		// tap.
		case MotionEvent.ACTION_DOWN:
			// 手指 接触屏幕
			// 取出本是手指触碰屏幕时的横坐标和纵坐标
			downX = event.getX();
			downY = event.getY();
			// 取出手指触碰屏幕时，手指在屏幕的横坐标和纵坐标
			downRawX = event.getRawX();
			downRawYAdjusted = event.getRawY() - getStatusBarHeight();

			touchRawX = event.getRawX();
			touchRawYAdjusted = event.getRawY() - getStatusBarHeight();
			break;
		// The window origin is the finger position minus the press offset inside the view: a
		// finger at raw X 300 that pressed 20 px into the icon gives x = 280. Negative values
		// clamp to 0, and a failed layout update is only logged.
		case MotionEvent.ACTION_MOVE:
			// 手指 移动
			// 记录移动过程中的横坐标和纵坐标
			touchRawX = event.getRawX();
			touchRawYAdjusted = event.getRawY() - getStatusBarHeight();
			// 通过layoutParams 对悬浮框的位置就行更新
			layoutParams.x = (int) (touchRawX - downX);
			layoutParams.y = (int) (touchRawYAdjusted - downY);

			if (layoutParams.x < 0)
				layoutParams.x = 0;

			if (layoutParams.y < 0)
				layoutParams.y = 0;

			try {
				windowManager.updateViewLayout(this, layoutParams);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// Uses the last position recorded on DOWN or MOVE, since UP's own coordinates are not
		// read; both axes must differ by less than 5 px for a tap.
		case MotionEvent.ACTION_UP:
			// 手指 脱开屏幕
			// 按下和抬起的坐标相差不到5像素时视为点击
			if (Math.abs(downRawX - touchRawX) < 5
					&& Math.abs(downRawYAdjusted - touchRawYAdjusted) < 5) {

				StatisticsReporter.reportPageEvent(context, StatisticsReporter.PageEventType.FloatWindow, "OnClickSmallFloatWindow");

				// 点击时调出另外的View
				boolean trackExists;

				// A track counts only if the player, its queue and the queue's current track are
				// all non-null.
				if (playerManager == null) {
					trackExists = false;
				} else {
					PlayQueue queue = playerManager.getQueue();
					if (queue == null) {
						trackExists = false;
					} else {
						if (queue.getCurrentTrack() == null) {
							trackExists = false;
						} else {
							trackExists = true;
						}
					}
				}


				// Opens the large view and then hides this small one.
				if(trackExists) {

					StatisticsReporter.reportPageEvent(context, StatisticsReporter.PageEventType.FloatWindow, "openBigWindow");

					//有专辑正在播放，打开大窗口
					FloatingWindowManager.showMemoryView(getContext());
					FloatingWindowManager.hideFloatingView(getContext());

				} else {
					//没有专辑正在播放
					StoragePaths.getInstance();
					// The stored flag picks the entry activity. FLAG_ACTIVITY_NEW_TASK lets
					// startActivity run from a non-Activity context.
					if(StoragePaths.getDefaultPrefs().getBoolean("has_exited_by_user", false)) {

						//用户主动退出过应用，从启动页重新进入
						Intent intent = new Intent(context, SplashActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}

			} else {
				// Snaps to the side that holds the finger. On a 1080 px wide screen, touchRawX 400
				// ≤ 540 docks at x = 0, while 700 docks at 1080 - windowWidth. Y keeps the drag
				// position, clamped at 0.
				int screenWidth = windowManager.getDefaultDisplay().getWidth();

				if (touchRawX <= (screenWidth / 2)) {
					layoutParams.x = 0;
				} else {
					layoutParams.x = screenWidth - windowWidth;
				}
				layoutParams.y = (int) (touchRawYAdjusted - downY);
				// 对 悬浮框位置的 边界处理
				if (layoutParams.x < 0)
					layoutParams.x = 0;

				if (layoutParams.y < 0)
					layoutParams.y = 0;

				// 更新悬浮框位置
				windowManager.updateViewLayout(this, layoutParams);

			}
			break;
		}
		// Consumes every event so the view keeps receiving MOVE and UP.
		return true;
	}

	/**
	 * 传入 WindowManager.LayoutParams 以针对 windowManager 更新参数
	 */
	public void setWindowLayoutParams(WindowManager.LayoutParams layoutParams) {
		this.layoutParams = layoutParams;

	}

	/**
	 * 得到系统状态栏高度
	 */
	private int getStatusBarHeight() {
		// Cached in a static field. It reads the platform's internal status_bar_height resource by
		// reflection. On any failure the height stays 0, that value is returned, and the lookup is
		// tried again on the next call.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}


	/**
	 * The animation callbacks do nothing; the icon switch is driven by the delayed message
	 * instead.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
	}


	@Override
	public void onAnimationRepeat(Animation animation) {

	}


	@Override
	public void onAnimationStart(Animation animation) {
	}
}
