/*
 * Shows and hides two overlay windows held in static fields, each added to the system window
 * manager with overlay-type layout params and removed again on hide. Each show method creates its
 * view only when the field is null, and builds its layout params only the first time, so later
 * shows reuse the same params object. The window manager and activity manager are fetched lazily
 * from the first context passed in and cached for all later calls. updateMemoryPercent reads total
 * memory from /proc/meminfo and available memory from ActivityManager, and writes the used
 * percentage into the first window's percent text.
 */
package com.lannorix.lib.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.widget.FloatWindowView;
import com.lannorix.fm.widget.FloatWindowView2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 悬浮窗管理器.
 * 
 */
public final class FloatingWindowManager {
	
	/** 窗口管理器 */
	private static WindowManager windowManager;
	
	/** 窗口布局参数 */
	private static LayoutParams floatingParams;
	

	/** 悬浮窗 */
	private static FloatWindowView2 floatingView;
	/**内存使用率浮层*/
	private static FloatWindowView memoryView;
	
	/** 用于获取系统内存信息 */
	private static ActivityManager activityManager;

    /** 内存使用率浮层的布局参数 */
    private static LayoutParams memoryParams;
	
	/**
	 * 显示内存使用率悬浮窗
	 * @param context 上下文
	 */
	public static void showFloatingView(Context context) {
		// The screen size is read on every call but is only used when the params are first built.
		WindowManager windowManager = getWindowManager(context);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		// Calling this again while the window is shown does nothing, so the same view is never
		// added twice.
		if (floatingView == null) {
			floatingView = new FloatWindowView2(context);
			// The params survive a hide, so a later show reuses this object and any values stored
			// in it instead of resetting the position.
			if (floatingParams == null) {
				floatingParams = new LayoutParams();
				// From API 26, app overlays must use TYPE_APPLICATION_OVERLAY; older releases use
				// TYPE_PHONE.
				floatingParams.type = Build.VERSION.SDK_INT >= 26 ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_PHONE;
				floatingParams.format = PixelFormat.RGBA_8888;
				// NOT_FOCUSABLE leaves key input with the window behind, and NOT_TOUCH_MODAL lets
				// touches outside this window reach other windows.
				floatingParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
						| LayoutParams.FLAG_NOT_FOCUSABLE;
				floatingParams.gravity = Gravity.LEFT | Gravity.TOP;
                floatingParams.width = FloatWindowView2.windowWidth;
                floatingParams.height = FloatWindowView2.windowHeight;
				// On a 1080x1920 screen the origin is (1080, 960): the right edge, at half the
				// screen height.
				floatingParams.x = screenWidth;
				floatingParams.y = screenHeight / 2;
			}
			floatingView.setWindowLayoutParams(floatingParams);
			windowManager.addView(floatingView, floatingParams);
		}
	}
	
	/**
	 * 隐藏内存使用率悬浮窗
	 * @param context 上下文
	 */
	public static void hideFloatingView(Context context) {
		// Hiding when nothing is shown is a no-op; clearing the field lets the next show build a
		// new view.
		if (floatingView != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(floatingView);
			floatingView = null;
		}
	}

	
	/**
	 * 显示已经使用内存大小悬浮窗
	 * @param context 上下文
	 */
	@SuppressLint("NewApi")
	public static void showMemoryView(Context context) {
		WindowManager windowManager = getWindowManager(context);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		if(memoryView == null) {
			memoryView = new FloatWindowView(context);
			// No flags are set here, so they stay at the default of zero and, unlike the other
			// window, this one can take focus.
			if(memoryParams == null) {
				memoryParams = new WindowManager.LayoutParams();
				// The window is centred; for example, a 1080-wide screen and a 200-wide view give
				// x = 540 - 100 = 440.
				memoryParams.x = screenWidth / 2 - FloatWindowView.windowWidth/2;
				memoryParams.y =  screenHeight / 2 - FloatWindowView.windowHeight/2;
				memoryParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
				memoryParams.format = PixelFormat.RGBA_8888;
				memoryParams.gravity = Gravity.LEFT | Gravity.TOP;
				memoryParams.width = FloatWindowView.windowWidth;
				memoryParams.height = FloatWindowView.windowHeight;
			}
			
			windowManager.addView(memoryView, memoryParams);
		}
	}
	
	/**
     * 隐藏已经使用内存大小悬浮窗
     * @param context 上下文
     */
	public static void hideMemoryView(Context context){
		if(memoryView != null){
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(memoryView);
			memoryView = null;
		}
	}
	/**
	 * 更新内存使用百分比
	 * @param context 上下文
	 */
	public static void updateMemoryPercent(Context context) {
		// Only the first window is updated; if it is hidden nothing happens, and the memory view
		// is never touched here.
		FloatWindowView2 view = floatingView;
		if (view != null) {
			TextView textView = (TextView) view.findViewById(R.id.percent);
			textView.setText(readMemoryPercent(context));
		}
	}
	
	/**
	 * 判断是否正在显示悬浮窗
	 * @return 是否正在显示悬浮窗
	 */
	public static boolean isShowing() {
		// True when either window is currently shown.
		return floatingView != null || memoryView != null;
	}
	
	/**
	 * 获得窗口管理器
	 * @param context 上下文
	 * @return 窗口管理器
	 */
	private static WindowManager getWindowManager(Context context) {
		// The manager comes from the first context passed in and is reused for every later call,
		// whatever context those calls pass.
		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}
	
	/**
	 * 读取内存使用百分比
	 * @param context 上下文
	 * @return 内存使用百分比
	 */
	private static String readMemoryPercent(Context context) {
		// This default is returned when the first line of /proc/meminfo has no "MemTotal:" label.
		String percent = "0%";
		try {
			//读取系统内存
			FileReader reader = new FileReader("/proc/meminfo");
			BufferedReader bufferedReader = new BufferedReader(reader, 2048);
			String memTotal = bufferedReader.readLine(); // 读取meminfo第一行，系统总内存大小  
			int start = memTotal.indexOf("MemTotal:");		
			if (start >= 0) {
				memTotal = memTotal.substring(start);
				bufferedReader.close();
				// Stripping all non-digits leaves the kB figure; for example, "MemTotal:  2000000
				// kB" gives 2000000.
				long total = Integer.parseInt(memTotal.replaceAll("\\D+", ""));
				@SuppressLint("NewApi")
				MemoryInfo outInfo = new MemoryInfo();
				if (activityManager == null) {
					activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				}
				activityManager.getMemoryInfo(outInfo); // get cur memory
				// availMem is in bytes, so dividing by 1024 puts it in the same kB unit as
				// MemTotal.
				long availableMem = outInfo.availMem / 1024;
				// For example, a total of 2000000 kB with 500000 kB available gives p = 0.75 and
				// the text "75%".
				float p = (float) (total - availableMem) / total;
				// The cast truncates rather than rounds, so 0.759 gives 75.
				int n = (int) (p * 100);
				percent = n + "%";
			}
		} catch (IOException e) {
			e.printStackTrace();
			// If reading fails, this fixed label is shown instead of a percentage.
			percent = "悬浮窗";
		}
		return percent;
	}
	
}
