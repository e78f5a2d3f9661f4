/*
 * Downloads the APK for an AppItem on a background HandlerThread, one item at a time, then
 * launches the package installer. A single notification shows the progress. enqueueDownload starts
 * the service with an intent, and onStartCommand turns that intent into a Message for
 * DownloadHandler. handleMessage runs downloadApp and then passes the message's start id to
 * stopSelfResult. downloadApp picks a target directory, resumes a partial file with an HTTP Range
 * request when it can, and writes through a RandomAccessFile. The notification builder and the
 * cancelled flag are instance state shared by the main thread and the download thread.
 */
package com.lannorix.fm.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.api2.model.AppItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 如果需要使用该Service下载一个Apk，通过调用enqueueDownload将它添加到下载队列中，
 * 下载在后台线程中逐个进行
 */
public class DownloadAppService extends Service {

	private final int maxConcurrentDownloads = 2;
	private NotificationManager notificationManager = null;
	private NotificationCompat.Builder notificationBuilder;
	private DownloadHandler downloadHandler;
	/**
	 * Checked after each read in downloadApp's copy loop, which stops once it is true; it is reset
	 * to false just before that loop starts.
	 */
	private boolean cancelled = false;
	
	public DownloadAppService() {
		super();
	}
	
	/**
	 * The action string and extra key must match the ones onStartCommand reads, and the item
	 * travels as a Serializable extra.
	 */
	public static void enqueueDownload(Context context, AppItem item) {
		Intent intent = new Intent(context, DownloadAppService.class);
		intent.setAction("add_to_app_download");
		intent.putExtra("extra_download_app", item);
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("DownloadQueueService", "DownloadQueueService.onCreate");
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(this);
		notificationBuilder.setContentTitle("下载应用")
						   .setContentText("正在下载")
						   .setSmallIcon(R.drawable.ic_launcher);
		Intent mainIntent = new Intent(this, MainActivity.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Tapping the progress notification opens MainActivity; installApk later swaps this
		// content intent for one that opens the installer.
		PendingIntent runMainIntentException = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notificationBuilder.setContentIntent(runMainIntentException);
		// The HandlerThread gives downloads their own Looper, so blocking network IO stays off the
		// main thread and queued items run in the order they were enqueued.
		HandlerThread thread = new HandlerThread("DownloadAppThread");
		thread.start();

		downloadHandler = new DownloadHandler (thread.getLooper());
	}

	@Override
	public int onStartCommand(Intent inIntent, int flags, int startId) {
		// START_STICKY lets the system restart the service with a null intent, so a null intent is
		// skipped here.
		if (inIntent != null) {
			String action = inIntent.getAction();
			Log.d("DownloadQueueService", "action : " + action);
			if (action.equals("add_to_app_download")) {
				AppItem item = (AppItem) inIntent.getSerializableExtra("extra_download_app");
				if (item != null) {
					// The builder is shared, so the notification shows the title of the most
					// recently queued item the next time the download thread posts it.
					notificationBuilder.setContentTitle(item.getTitle());
					Message msg =  downloadHandler.obtainMessage();
					// The start id travels in arg1 so the handler can pass it to stopSelfResult
					// once this item finishes.
					msg.arg1 = startId;
					msg.obj = item;
					downloadHandler.sendMessage(msg);
				}
			} 
		}
		return START_STICKY;
	}


	/**
	 * Returns -1 for a null item, for most failures and after any attempt that opened the input
	 * stream. Returns 0 if creating the directory throws, and 1 when the input stream could not be
	 * opened. DownloadHandler ignores the value.
	 */
	private int downloadApp(AppItem item) {
		int status;
		
		
		notificationManager.notify(667660, notificationBuilder.build());
		
		if (item == null)
		    status = -1;
		else  {
		    status = 0;
		    String updateDir;
		    // Already-installed apps go to the update directory, and all others go to the
		    // recommend directory.
		    if( item.getInstalled() == 1) 
		        updateDir = StoragePaths.getInstance().getUpdateDir();
		    else
		        updateDir = StoragePaths.getInstance().getRecommendDir();
		    String fileName = item.getId() + "_" + item.getTitle() + ".apk";
		    
	        try{  
	            File dir = new File(updateDir);  
	            dir.mkdirs();
	        }
	        catch(Exception e){  
	            return status;  
	        } 
		    
		    File apkFile = new File(updateDir, fileName);
		    // Comparing canonical paths rejects a file name whose id or title would resolve
		    // outside updateDir, such as a title containing separators and parent references.
		    if (!isInsideDir(new File(updateDir, "."), apkFile)) {
		        return -1;
		    }
	
		    long downloadSize = 0;
		    if (apkFile.exists()) {
		        downloadSize = apkFile.length();
		    }
		    // getContentLength opens a separate request. It yields -1 when the server sends no
		    // length and 0 if the request throws, and either value disables the complete-file and
		    // resume checks below.
		    int fileSize = getContentLength(item.getInstallAddress());
		    // A local file whose length equals the remote size counts as finished, so it is
		    // installed without downloading again.
		    if (fileSize > 0 && downloadSize == fileSize) {
		        installApk(apkFile);
		        return -1;
		    }
		    
		    URL url;
		    try {
		        url = new URL(item.getInstallAddress());
		    } catch (MalformedURLException e) {
		        e.printStackTrace();
		        return -1;
		    }
	
		    HttpURLConnection urlConnection;
		    try {
		        urlConnection = (HttpURLConnection) url.openConnection();
		        // The download resumes only when a strictly shorter file exists. For example,
		        // 300000 of 1000000 bytes sends Range bytes=300000-, which asks for the remaining
		        // 700000.
		        if (downloadSize > 0 && downloadSize < fileSize) {
		            urlConnection.setRequestProperty("Range", "bytes=" + downloadSize + "-");
		        }
		    } catch (IOException e) {
		        e.printStackTrace();
		        return -1;
		    }
	
		    RandomAccessFile outputFile;
		    try {
		        outputFile = new RandomAccessFile(apkFile, "rw");
		    } catch (FileNotFoundException e) {
		        e.printStackTrace();
		        return -1;
		    }
	
		    InputStream inputStream;
		    try {
		        // A failure here leaves inputStream null, which skips the copy and falls through
		        // to closing the file and returning 1.
		        inputStream = urlConnection.getInputStream();
		    } catch (IOException e) {
		        e.printStackTrace();
		        urlConnection.disconnect();
		        inputStream = null;
		    }
	
		    if (inputStream != null) {
	
		        byte[] buf = new byte[1024];
		        int len1;
		        int progress;
		        long byteDownloaded;
		        Message msg;
			    float percent = 0.0f;
			    int percent_i = 0;
			    boolean failed = false;
		        // Writing starts from zero unless the local file is strictly shorter than a known
		        // size, so an unknown (-1) or unread (0) size also restarts.
		        if (downloadSize >= fileSize || downloadSize < 0) {
		            byteDownloaded = 0;
		        } else {
		            byteDownloaded = downloadSize;
		        }
	
	
		        try {
		            // If a resume was requested but the server did not answer 206 Partial Content,
		            // the whole file is coming, so writing restarts at offset zero.
		            if (byteDownloaded > 0 && urlConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
		                byteDownloaded = 0;
		            }
		            outputFile.seek(byteDownloaded);
		            // setLength truncates everything past the write offset, so a restarted
		            // download keeps no stale tail bytes from the earlier file.
		            outputFile.setLength(byteDownloaded);
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
			    

		        try {
		        	cancelled = false;
		            // The condition reads before it checks cancelled, so a buffer read after
		            // cancelling is dropped rather than written.
		            while ((len1 = inputStream.read(buf, 0, 1024)) > 0 && !cancelled) {
		                outputFile.write(buf, 0, len1);
		                byteDownloaded += len1;
		                progress = 0;
		                msg = Message.obtain ();
			            if ( fileSize > 0 ) {
			            	// Long integer division gives whole percents; for example, 512000 of
			            	// 1024000 bytes gives 51200000 / 1024000 = 50.
			            	percent = 100L * byteDownloaded / fileSize;
			            	progress = Float.valueOf(percent).intValue();
			            } 
			            
			            // The notification is rebuilt only when the whole percent changes, at most
			            // once per percent instead of once per 1 KB buffer.
			            if (percent_i != progress) {
				            percent_i = progress;
			                notificationBuilder.setProgress(100, percent_i, false);
			                notificationManager.notify(667660, notificationBuilder.build());
			            }
		            }
		            // With a known size, ending short of it counts as failure. With an unknown
		            // size, any normal end of stream counts as success.
		            failed = fileSize > 0 && byteDownloaded < fileSize;
		        } catch (IOException e) {
		            e.printStackTrace();
		            failed = true;
		        }finally{
		        	notificationBuilder.setContentText(failed ? "下载失败" : "下载完成").setProgress(0, 0, false);
					notificationManager.notify(667660, notificationBuilder.build());
		        }
	
		        try {
		            outputFile.close();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        try {
		            inputStream.close();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		        if (urlConnection != null) {
		            urlConnection.disconnect();
		        }
		        if (!failed) {
		            installApk(apkFile);
		        }
		        return -1;
		    }
	
		    try {
		        outputFile.close();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		    status = 1;

		}
		return status;  
	}//end of downloadApp
	
	private final class DownloadHandler extends Handler {
		public DownloadHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message msg) {
			// Messages with what 2, as built in installApk, are ignored here.
			if (msg.what == 2) {
				return;
			}
			downloadApp((AppItem)msg.obj);
			// stopSelfResult stops the service only if arg1 is the latest start id, so the service
			// keeps running while later items are still queued.
			DownloadAppService.this.stopSelfResult(msg.arg1);
		}
		
	}
	
	private void installApk(File apkFile){
	    if(apkFile.exists()) {
	    	Message msg = Message.obtain ();
        	msg.what = 2;
        	// dispatchMessage calls handleMessage directly on this thread, where what 2 makes it
        	// return at once.
        	downloadHandler.dispatchMessage(msg);
        	Intent intent = new Intent(Intent.ACTION_VIEW);
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	    intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
    	    PendingIntent runInstaller = PendingIntent.getActivity(this, 0, intent, 0x40000000 | PendingIntent.FLAG_IMMUTABLE);
    	    notificationBuilder.setContentIntent(runInstaller);
        	notificationBuilder.setContentText("下载完成").setProgress(0, 0, false);
    		notificationManager.notify(667660, notificationBuilder.build());
        	startActivity(intent);
	    }
	}
	
	private static boolean isInsideDir(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath();
			// The trailing separator stops a sibling such as /a/bc from matching the base /a/b by
			// prefix.
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			e.printStackTrace();
			// A path that cannot be resolved counts as outside, which makes downloadApp return -1.
			return false;
		}
	}

	private static int getContentLength(String spec) {  
		int size = 0;
		try {
			URL url = new URL(spec);  
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
			size = conn.getContentLength();  
			conn.disconnect();
		} catch (Exception e) {  
			e.printStackTrace();  
		}
	    return size;
	}

	@Override
	public void onDestroy() {
		// Quitting the looper ends the download thread and discards any messages still queued.
		downloadHandler.getLooper().quit();
		super.onDestroy();
	}
}
