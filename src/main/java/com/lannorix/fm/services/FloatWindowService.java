/*
 * Shows or hides the floating desktop views depending on whether a home-screen app is in front. A
 * Timer runs ForegroundCheckTask every 500 ms on the timer thread. The task compares the top
 * task's package with every package that handles the HOME intent, then posts the matching runnable
 * through a Handler bound to the main thread. onDestroy cancels the timer and removes both
 * floating views.
 */
package com.lannorix.fm.services;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;

import com.lannorix.lib.util.FloatingWindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FloatWindowService extends Service {

	private Timer timer;
	/**
	 * The handler is created when the service is constructed on the main thread, so runnables
	 * posted from the timer thread run on the main thread.
	 */
	private Handler handler = new Handler();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// 初始化桌面浮动小窗口
		handler.post(new FloatWindowInitRunnable(FloatWindowService.this));
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeated start commands reuse the running timer, so only one check task runs at a time.
		if ((null == timer)) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new ForegroundCheckTask(), 0, 500);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(null != timer){
			timer.cancel();
			timer = null;
		}
		// 移除悬浮窗口
		FloatingWindowManager.hideFloatingView(getApplicationContext());
		FloatingWindowManager.hideMemoryView(getApplicationContext());
	}
	
	
	final class ForegroundCheckTask extends TimerTask {
		final FloatWindowService service = FloatWindowService.this;

		@Override
		public void run() {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);    
	        // Only the topmost running task is requested, and its top activity's package is the
	        // one checked against the home packages.
	        List<RunningTaskInfo> runningTasks = am.getRunningTasks(1);
	        
	        // 获取当前已安装的所有桌面(Home)应用
	        List<String> currentHome = new ArrayList<String>();
	        PackageManager packageManager = getPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN);     
			intent.addCategory(Intent.CATEGORY_HOME);     
			List<ResolveInfo> resolveInfoList = packageManager
					.queryIntentActivities(intent,
							PackageManager.MATCH_DEFAULT_ONLY);
			if (resolveInfoList != null) {
				for (ResolveInfo resolveInfo : resolveInfoList) {
					String packageName = resolveInfo.activityInfo.packageName;
					currentHome.add(packageName);
				}
			}
			
	        /** 判断当前的Activity是否已经跑到了home去了 */ 
	        boolean flag = currentHome.contains(runningTasks.get(0).topActivity.getPackageName());
	        // The branches cover three combinations of being at home and showing. Being away from
	        // home with nothing shown posts nothing.
	        if(flag && !FloatingWindowManager.isShowing()){
	        	//处于home中，需要显示浮动窗口但还是没有显示，初始化悬浮窗口   
	        	handler.post(new FloatWindowNestedInitRunnable(ForegroundCheckTask.this));
	        }else if(!flag && FloatingWindowManager.isShowing()){
	        	// 判断窗口已经显示并处于其他页面，需要隐藏
	        	handler.post(new FloatWindowResumeRunnable(ForegroundCheckTask.this));
	        }else if(flag && FloatingWindowManager.isShowing()){
	        	// 当前处于home并已经显示悬浮窗口，更新内容即可
	        	handler.post(new FloatWindowUpdateRunnable(ForegroundCheckTask.this));
	        }
		}
		
	}
}
