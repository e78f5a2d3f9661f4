/*
 * Reacts to changes in the active network. A connected network enables playback: wifi runs
 * pauseDownloads, while switching onto mobile pauses downloads and, unless mobile use is allowed,
 * pauses streamed playback and posts a notification leading to PlayerActivity. A network neither
 * connected nor connecting disables playback and, for wifi, pauses downloads. Static counters and
 * lastNetworkType persist across broadcasts; instance fields are refreshed at the start of each
 * onReceive.
 */
package com.lannorix.fm.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.fm.downloadmgr.DownloadManager;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.player.PlayerEngine;
import com.umeng.a.f;

public class NetworkReceiver extends BroadcastReceiver {
    private static final String tag = NetworkReceiver.class.getSimpleName();

    /**
     * Count wifi connects and disconnects across broadcasts; they gate the f calls below.
     */
    private static int wifiConnectCount = 0;
    private static int wifiDisconnectCount = 0;
    /**
     * Type of the last active network seen, -1 before any; stored after every broadcast that has
     * an active network, including connecting states.
     */
    private static int lastNetworkType = -1;

    private LannoRixApplication app;
    private Context context;
    private DownloadManager downloadManager;
    private StoragePaths settings;


    @Override
    public void onReceive(Context context, Intent intent) {
        app = LannoRixApplication.getInstance();
        downloadManager = DownloadService.getInstance(app);
        settings = StoragePaths.getInstance();
        this.context = context;


        if (context != null && intent != null) {
            ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // With no active network at all nothing happens, not even an update of lastNetworkType
            // or playbackEnabled.
            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                if (activeNetInfo.isConnected()) {

                    LannoRixApplication.playbackEnabled = true;
                    if (ConnectivityManager.TYPE_WIFI == activeNetInfo.getType()) {

                        Log.d(tag, tag + " TEST NETWORK  WIFI CONNECTED mDownloadManager == " + downloadManager);
                        // pauseDownloads checks the application's network type rather than
                        // activeNetInfo.
                        pauseDownloads();

                        // True on the 1st connect and then on every even count (2, 4, 6...), so
                        // the 3rd, 5th and so on skip the call.
                        if (++wifiConnectCount == 1 || wifiConnectCount % 2 == 0) {
                            f.b(context);
                        }

                    } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                        // Runs only when the previous active type differed, so repeated mobile
                        // broadcasts do nothing; the first mobile broadcast after start always
                        // runs because lastNetworkType begins at -1.
                        if (lastNetworkType != activeNetInfo.getType()) {

                            Log.d(tag, tag + " TEST NETWORK  mobile CONNECTED mDownloadManager == " + downloadManager);

                            if (downloadManager != null) {
                                downloadManager.pauseAll();
                            }
                            if (this.app != null) {
                                PlayerEngine pc = this.app.getPlayerControllerImpl();
                                // Only a loaded, playing, non-local source is paused, and only
                                // when the mobile-download setting is off.
                                if (pc != null && pc.isLoaded() && pc.isPlaying() && !pc.isLocalSource()
                                        && !LannoRixApplication.getMobileDownloadSetting()) {

                                    pc.pause();

                                    NotificationManager localNotificationManager =
                                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                    NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(context);

                                    localBuilder.setContentTitle("AcmeFM为了保护您的流量，已经暂停播放")
                                            .setContentText("点击你进入操作。")
                                            .setSmallIcon(R.drawable.ic_launcher);
                                    localBuilder.setAutoCancel(true);

                                    Intent i = new Intent(context, PlayerActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("fromWindow", true);

                                    // Request code 0 and no update flag reuse a matching existing
                                    // PendingIntent.
                                    PendingIntent permorePending = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
                                    Notification localNotification = localBuilder.build();
                                    localNotification.contentIntent = permorePending;
                                    // Fixed id 500, so a later notice replaces an earlier one
                                    // instead of stacking.
                                    localNotificationManager.notify(500, localNotification);
                                }
                            }
                        }
                    }

                } else if (!activeNetInfo.isConnectedOrConnecting()) {
                    LannoRixApplication.playbackEnabled = false;
                    Log.d(tag, tag + "  DISCONNECTED  ;==" + activeNetInfo.getTypeName());

                    if (ConnectivityManager.TYPE_WIFI == activeNetInfo.getType()) {

                        Log.d(tag, tag + " TEST NETWORK  WIFI DISCONNECTED mDownloadManager == " + downloadManager);
                        if (downloadManager != null) {
                            downloadManager.pauseAll();
                        }

                        // Same 1st-then-even-count rule as the connect counter.
                        if (++wifiDisconnectCount == 1 || wifiDisconnectCount % 2 == 0) {
                            f.a(context);
                        }

                    } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.d(tag, tag + " TEST NETWORK  mobile DISCONNECTED mDownloadManager == " + downloadManager);
                    }
                }
                lastNetworkType = activeNetInfo.getType();
            }
        }
    }

    /**
     * Restarts downloads only when the app reports wifi and the has_exited_by_user preference is
     * false or absent: every task is paused and then resumeTasks is called.
     */
    public static void pauseDownloads() {

        DownloadManager downloadManager = DownloadService.getInstance(LannoRixApplication.getInstance());
        if (LannoRixApplication.getInstance().getNetworkType() == ConnectivityManager.TYPE_WIFI) {

            if ((!StoragePaths.getInstance().getDefaultPrefs().getBoolean("has_exited_by_user", false))) {
                if (downloadManager != null) {
                    downloadManager.pauseAll();
                    downloadManager.resumeTasks();
                }

            }
        }
    }
}
