/*
 * Prepares the traffic record files, then posts NetTrafficStatRunnable to a main-thread Handler
 * after 5 seconds. onCreate looks up this app's uid and builds the per-uid tcp_rcv path from it,
 * both kept in static fields. onDestroy removes the pending runnable.
 */
package com.lannorix.fm.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;

import com.lannorix.lib.util.FileUtils2;

public class NetTrafficStatService extends Service {
	
	public static int appUid;
	public static String appName;
	/**
	 * appUid is still 0 when this initializer runs, so the path holds uid 0 until onCreate
	 * rebuilds it.
	 */
	public static String tcpRcvPath=	"/proc/uid_stat/"+appUid+"/tcp_rcv";
	public Context context;
	public Handler handler = new Handler();
	//更新流量显示的Runnable
	Runnable trafficUpdater = new NetTrafficStatRunnable(this);
	String trafficTag;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// 获取全局上下文
		context = getApplicationContext();
		// 获取当前应用的Uid 用以计算该应用所耗费的流量
		appUid = getAppUid();
		tcpRcvPath = "/proc/uid_stat/"+appUid+"/tcp_rcv";
		// 所需文件的创建和初始化
		FileUtils2.createFileIfAbsent("wifi_day_traff.txt");
		FileUtils2.createFileIfAbsent("wifi_months_traff.txt");
		FileUtils2.createFileIfAbsent("Mobile_day_traff.txt");
		FileUtils2.createFileIfAbsent("3G_day_traff.txt");
		FileUtils2.createFileIfAbsent("backup_last_data.txt");
		FileUtils2.createFileIfAbsent("flag_path.txt");
		// Only the two day files get initTimestampFile, while the backup, 3G and monthly files go
		// through initZeroFile on every onCreate.
		FileUtils2.initTimestampFile("wifi_day_traff.txt");
		FileUtils2.initTimestampFile("Mobile_day_traff.txt");
		FileUtils2.initZeroFile("backup_last_data.txt");//重置备份文件
		FileUtils2.initZeroFile("3G_day_traff.txt");
		FileUtils2.initZeroFile("wifi_months_traff.txt");
		// flag_path.txt gets 2 only when it has no first line, so an existing value survives
		// service restarts.
		if(null == FileUtils2.readAppDirFirstLine("flag_path.txt")){
			FileUtils2.writeTextToFile("2", "flag_path.txt");
		}
		// 开始流量统计
		handler.postDelayed(trafficUpdater, 5000);

	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(trafficUpdater);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	private int getAppUid(){
		PackageManager pm =this.getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo("com.lannorix.fm", PackageManager.GET_META_DATA);
			appUid=ai.uid;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the lookup fails, appUid keeps its previous value, which is 0 before any successful
		// lookup.
		return appUid;
	}

}
