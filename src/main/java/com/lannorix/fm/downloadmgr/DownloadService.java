/*
 * Android service that owns one shared DownloadManager and turns start intents into calls on that
 * manager. getInstance starts this service when it is not among the running services, then creates
 * the manager on first use. onStartCommand reads the int "type" extra and dispatches: 6 removes a
 * track, 2 starts or wakes the manager, 3 pauses one task, 7 stops, 11 resumes and 12 pauses all.
 * Commands that arrive before any getInstance call do nothing, because the manager is still null.
 */
package com.lannorix.fm.downloadmgr;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.List;

/**
 * 下载Service.
 */
public class DownloadService extends Service {
	
    /**
     * Static, so it persists beyond any one service object; the first caller's context is the one
     * passed to its constructor.
     */
    private static DownloadManager instance;
    
    public static DownloadManager getInstance(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> list = mActivityManager.getRunningServices(Integer.MAX_VALUE);
		boolean serviceRunning = false;
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				ActivityManager.RunningServiceInfo info = list.get(i);
				if (info.service.getClassName().equals(DownloadService.class.getName())) {
					serviceRunning = true;
					break;
				}
			}
		} 
		if(!serviceRunning) {
			// This start intent carries no "type" extra, so onStartCommand reads -1 and takes the
			// default branch; the intent only brings the service up.
			Intent serviceIntent = new Intent("duotinfm.download.service.action");
			serviceIntent.setClass(context, DownloadService.class);
			context.startService(serviceIntent);
		}
    	if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }
	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	/**
	 * 退出Service时记录用户已退出.
	 */
	@Override
	public void onDestroy() {
		StoragePaths.getInstance();
		// Records a user-exit flag in the default preferences and turns off downloads over mobile
		// data.
		StoragePaths.getDefaultPrefs().putBoolean("has_exited_by_user",
						true).apply();
		LannoRixApplication.setMobileDownloadAllowed(false);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is skipped; with START_STICKY the system may restart the service and
		// deliver one.
		if (intent != null) {
			Log.d("Service", "I got a Intent that is : " + intent.getAction());
			String action = intent.getAction();
			if ("duotinfm.download.service.action".equals(action)) {
				int type = intent.getIntExtra("type", -1);
				Log.d("Service", "I got a Intent that type is : " + type);
				Album album = null;
				Track track = null;
				switch (type) {
				case 6:
					album = (Album) intent.getSerializableExtra("data_album");
					track = (Track) intent.getSerializableExtra("data_track");
					Log.d("Service", "I got a add Intent track = " + track);
					if (instance != null) {
						instance.removeTrack(track, album);
					}
					break;
				case 2:
					if (instance != null) {
						// Type 2 serves both states: it starts an idle manager or notifies one
						// that is already running.
						if (!instance.isRunning()) {
							instance.startManager();
						} else {
							instance.notifyAllTasks();
						}
					}
					break;
				case 3:
					DownloadTask downtask = (DownloadTask) intent.getSerializableExtra("data_task");
					if (instance != null) {
						instance.pauseTask(downtask, true);
					}
					break;
				case 7:
					if (instance != null) {
						instance.stopDownloading();	
					}
					break;	
				case 11:		
					if (instance != null) {
						instance.resumeTasks();
					}
					break;	
				case 12:
					if (instance != null) {
						instance.pauseAll();
					}
					break;	
				default:
					break;
				}
			}

		}
		return START_STICKY;
	}

}
