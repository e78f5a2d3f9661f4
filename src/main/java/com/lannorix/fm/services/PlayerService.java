/*
 * Runs audio playback in the background. It takes play, pause, next, previous, sort-order,
 * auto-exit and log-upload requests as service intent actions, loads the requested album from the
 * server (fetchAlbum, fetchTrack) or from the download library (GetLocalAlbum), builds a PlayQueue
 * and hands it to the shared PlayerEngine. The requested, current and last-requested track and
 * album fields carry state between onStartCommand, the load paths and onAlbumLoaded, and the
 * requested pair is cleared once a queue is installed. A foreground notification and, on API 21
 * and later, a MediaSession expose controls, while ListenLogThread writes the engine's current
 * track to the history database each time it is woken.
 */
package com.lannorix.fm.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.lannorix.fm.ActivityStack;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.fm.downloadmgr.DownloadManager;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.model.PlayQueue;
import com.lannorix.fm.receivers.AutoExitReceiver;
import com.lannorix.fm.receivers.MediaButtonIntentReceiver;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.fm.storage.HistoryDatabase;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.ApiTask;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.player.PlayerEngineImpl;
import com.lannorix.lib.player.PlayerListener;
import com.lannorix.lib.util.PlaybackHelper;
import com.lannorix.lib.util.TrackFiles;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

/**
 * Player Service
 *
 */
public class PlayerService extends Service {
    private static final String TAG = "PlayerService";

    /**
     * onStartCommand compares the intent action against these strings; onCreate binds
     * PLAY_OR_PAUSE, NEXT and CLOSE to the notification buttons.
     */
    private static final String ACTION_STOP = "action_stop";
    private static final String ACTION_PAUSE = "action_pause";
    private static final String ACTION_PLAY = "action_play";
    private static final String ACTION_PREV = "action_prev";
    private static final String ACTION_NEXT = "com.lannorix.fm_NEXT";
    private static final String ACTION_PLAY_OR_PAUSE = "action_play_or_pause";
    private static final String ACTION_CLOSE = "action_close";

    public static final String ACTION_PLAY_H_OR_TOGGLE = "com.lannorix.fm_LAUNCH_PLAY_H_OR_TOGGLE";
    public static final String ACTION_PLAY_NEW_TRACK = "action_play_new_track";

    public static final String ACTION_SET_AUTO_EXIT = "action_set_auto_exit_danxinben";
    public static final String ACTION_UPLOAD_OFFLINE_LISTEN_LOGS = "action_upload_offline_listen_logs";
    public static final String ACTION_REVERSE_SEQUENCE = "action_reverse_sequence";

    private static final int NOTIFICATION_ID = 667667;
    public static boolean running = false;

    public int playbackErrorCount;

    PlayerEngine playerEngine;
    PlayQueue playQueue;

    /**
     * The requested pair comes from onStartCommand extras and is nulled once a queue is built; the
     * lastRequested pair keeps the latest request, so ACTION_PLAY_OR_PAUSE can replay it on an
     * empty queue and resetPlayer can report it.
     */
    Track currentTrack, requestedTrack, lastRequestedTrack;
    Album currentAlbum, requestedAlbum, lastRequestedAlbum;

    private Handler handler;

    /**
     * Either 0 or 1 here. ACTION_REVERSE_SEQUENCE flips it, playNewTrack and onEdgeReached reload
     * it per album from HistoryDatabase, and it is passed to both load calls and set as the
     * queue's sort order.
     */
    int albumSort = 0;
    /**
     * Static paging state, set from each loaded album and stepped by onEdgeReached; fetchTrack
     * requests page pageIndex.
     */
    public static int pageIndex, pageCount;
    int retryCount = 0;
    private NotificationManager notificationManager;
    private Notification notification;
    private ImageLoader.ImageDisplayOptions imageOptions;
    public boolean suppressNext;

    private AudioManager audioManager;
    TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    RemoteViews remoteViews;

    /**
     * Set by playNewTrack: newIndex is the album's stored sort order, and indexChanged tells
     * whether it differs from the albumSort in use.
     */
    private boolean indexChanged;
    private int newIndex;
    boolean shouldResume = false;
    private AutoExitReceiver autoExitReceiver = new AutoExitReceiver();
    private Timer autoExitTimer, sleepTimer;
    private TimerTask autoExitTask, sleepTask;
    public int autoExitSeconds;
    MediaButtonIntentReceiver mediaButtonReceiver = new MediaButtonIntentReceiver();
    private MediaSession mediaSession;
    ListenLogThread listenLogThread;
    boolean loadingAlbum = false;

    WifiManager wifiManager;
    WifiManager.WifiLock wifiLock;
    /**
     * Set by ACTION_REVERSE_SEQUENCE so that the next onAlbumLoaded installs the queue without
     * starting playback; that method resets it after each run that has an engine.
     */
    boolean suppressPlay = false;

    public Track selectedTrack;
    // Id of the track last switched to, and that track, for the switch broadcast and play reports.
    int lastTrackId;
    Track previousTrack;
    boolean pausedByCall;
    int sleepSecondsLeft;
    boolean sleepTimerExpired;
    static int albumPrice;
    PlayerListener playerEventHandler;

    /**
     * Installs playerListener on the shared engine singleton and publishes the engine to the
     * application. It then takes audio focus, listens for call state and builds the ongoing
     * notification, whose buttons start this service again with an action. Last, it creates the
     * wifi lock and starts ListenLogThread, which blocks until woken.
     */
    @Override
    public void onCreate() {
        Log.d(TAG, "PLAY_SERVICE  Player Service onCreate");
        com.umeng.a.f.b(this);
        initTimers();
        handler = new Handler();
        playerEngine = PlayerEngineImpl.getInstance();
        playerEngine.setListener(playerListener);
        Log.d(TAG, "new PlayerEngineImpl  at playerService onCreate method... mPlayerEngine= " + playerEngine);
        LannoRixApplication.getInstance().setPlayerController(playerEngine);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PlayerPhoneStateListener(this);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        imageOptions = new ImageLoader.ImageDisplayOptions(R.drawable.ic_track_default, AdConfig.adHeightTiny);
        remoteViews = new RemoteViews(this.getPackageName(), R.layout.notification_small_mini_player);
        remoteViews.setTextViewText(R.id.track_title, "");
        remoteViews.setTextViewText(R.id.album_title, "");
        // Before Honeycomb the play/pause and next buttons are hidden, leaving only the titles and
        // close button.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            remoteViews.setViewVisibility(R.id.play_pause_btn, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.next_btn, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.play_pause_btn, View.GONE);
            remoteViews.setViewVisibility(R.id.next_btn, View.GONE);
        }

        StatisticsReporter.reportPageEvent(this, StatisticsReporter.PageEventType.Notification,
                "PlayOrPause");
        Intent serviceIntent = new Intent(this, PlayerService.class);
        serviceIntent.setAction(ACTION_PLAY_OR_PAUSE);
        // All three PendingIntents use request code 0, but their actions differ, so the system
        // keeps them as separate intents rather than merging them.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, serviceIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.play_pause_btn, pendingIntent);

        StatisticsReporter.reportPageEvent(this, StatisticsReporter.PageEventType.Notification,
                "NextTrack");
        serviceIntent = new Intent(this, PlayerService.class);
        serviceIntent.setAction(ACTION_NEXT);
        pendingIntent = PendingIntent.getService(this, 0, serviceIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.next_btn, pendingIntent);

        StatisticsReporter.reportPageEvent(this, StatisticsReporter.PageEventType.Notification,
                "CloseApp");
        serviceIntent = new Intent(this, PlayerService.class);
        serviceIntent.setAction(ACTION_CLOSE);
        pendingIntent = PendingIntent.getService(this, 0, serviceIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.close_app, pendingIntent);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle("").setContentText("").setSmallIcon(R.drawable.ic_launcher);
        notification = builder.build();
        notification.contentView = remoteViews;
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fromWindow", true);
        // Tapping the notification body opens PlayerActivity with fromWindow set.
        PendingIntent pendIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = pendIntent;
        // The ongoing flag keeps the notification from being swiped away while the service runs.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiManager.createWifiLock(TAG);
        // Not reference counted, so a single release drops the lock however many times it was
        // acquired.
        wifiLock.setReferenceCounted(false);

        playerEventHandler = LannoRixApplication.getInstance().getPlayerEventHandler();
        listenLogThread = new ListenLogThread();
        listenLogThread.start();
    }

    /**
     * Runs for every start request. It registers the media-button receiver and, on API 21 and
     * later, releases any earlier MediaSession before making a new one, so only one session is
     * active. It then reads the play extras and dispatches on the action. START_STICKY lets the
     * system restart the service with a null intent, which is why each intent use is null-checked.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        playerEngine = PlayerEngineImpl.getInstance();
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.registerMediaButtonEventReceiver(new ComponentName(this,
                MediaButtonIntentReceiver.class));
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        intentFilter.setPriority(10000);
        registerReceiver(mediaButtonReceiver, intentFilter);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            if (mediaSession != null) {
                mediaSession.release();
            }
            mediaSession = new MediaSession(LannoRixApplication.getInstance(),
                    "TAG");
            android.media.session.MediaSession.Callback callback = new PlayerMediaSessionCallback(this);
            mediaSession.setCallback(callback);
            mediaSession.setFlags(MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS
                    | MediaSession.FLAG_HANDLES_MEDIA_BUTTONS);
            mediaSession.setPlaybackState(new PlaybackState.Builder()
                    .setActions(1590L).build());
            mediaSession.setActive(true);
        }
        if (intent != null) {
            // Extras only overwrite the requested fields when present; a request without them
            // leaves any earlier, uncleared request in place.
            Serializable serializable = intent.getSerializableExtra("extra_play_album");
            if (serializable != null && serializable instanceof Album) {
                requestedAlbum = (Album) serializable;
                lastRequestedAlbum = requestedAlbum;
            }
            serializable = intent.getSerializableExtra("extra_play_track");
            if (serializable != null && serializable instanceof Track) {
                requestedTrack = (Track) serializable;
                lastRequestedTrack = requestedTrack;
            }
            // A track with no album gets a placeholder Album built from the track's album title
            // and id, so playNewTrack always has an album id to load.
            if (requestedAlbum == null && requestedTrack != null) {
                requestedAlbum = new Album();
                requestedAlbum.setTitle(requestedTrack.getAlbumTitle());
                requestedAlbum.setId(requestedTrack.getAlbumId());
                lastRequestedAlbum = requestedAlbum;
            }
            // Read on every non-null intent, so a request without the extra resets it to 0;
            // playNewTrack sends types 1 and 3 to the download library and all others to the
            // server.
            albumType = intent.getIntExtra("extra_album_type", 0);
        }

        Log.d(TAG, "Player Service onStartCommand - intent=" + intent + "    flags==="+flags+"   startId =="+startId);
        if (intent != null) {

            String action = intent.getAction();
            if (action != null) {
                Log.d(TAG, "Player Service onStart - " + action);
                if (action.equals(PlayerService.ACTION_STOP)) {
                    // stopSelfResult stops the service only if startId is the latest start
                    // request.
                    stopSelfResult(startId);
                } else if (ACTION_SET_AUTO_EXIT.equals(action)) {
                    if (intent != null) {
                        // Zero cancels the scheduled exit. Any other value reschedules it and
                        // rebuilds the countdown, because a cancelled Timer cannot take new tasks
                        // and a TimerTask cannot be scheduled twice; initTimers recreates the
                        // nulled pair, and the task then runs at once and every 1000 ms.
                        autoExitSeconds = intent.getIntExtra("autoexit_senconds", 0);
                        if (autoExitSeconds == 0) {
                            AutoExitReceiver.scheduleAutoExit(getApplicationContext(), 0);
                            if (autoExitTimer != null)
                                autoExitTimer.cancel();

                        } else {
                            AutoExitReceiver.scheduleAutoExit(getApplicationContext(), autoExitSeconds);
                            if (autoExitTimer != null)
                                autoExitTimer.cancel();
                            autoExitTask.cancel();
                            autoExitTask = null;
                            autoExitTimer = null;
                            initTimers();
                            autoExitTimer.schedule(autoExitTask, 0, 1000);
                        }
                    }
                } else if (action.equals(ACTION_REVERSE_SEQUENCE)) {
                    // Flips the order (0 to 1, 1 to 0), re-sorts the engine's own queue in place,
                    // keeps the current track selected, stores the order for the album and tells
                    // the listener. Only when netType is 0 and both a current album and track
                    // exist is the album fetched again. suppressPlay is set in every case and
                    // stays set until the next onAlbumLoaded.
                    final int netType = intent.getIntExtra("action_reverse_sequence_play_net_type", 1);
                    albumSort = (albumSort == 1 ? 0 : 1);
                    if (playerEngine != null && playerEngine.getQueue() != null) {
                        suppressPlay = true;
                        playQueue = playerEngine.getQueue();
                        Album album = sortAlbumTracks(playerEngine.getQueue().getAlbum());
                        playQueue.setSortOrder(albumSort);
                        playQueue.setAlbum(album);
                        playQueue.setTracks(album.getTracks());
                        playQueue.setCurrentTrack(currentTrack);

                        HistoryDatabase.getInstance().updateAlbumSort(album.getId(),albumSort);
                        if (playerListener != null) {
                            playerListener.onQueueEmpty();
                        }
                        if (netType == 0 && currentAlbum != null && currentTrack != null) {
                            fetchAlbum(currentAlbum.getId(), currentTrack.getId());
                        }
                    }

                } else if (action.equals(ACTION_UPLOAD_OFFLINE_LISTEN_LOGS)) {
                    // The offline log upload runs on its own thread so the main thread is not
                    // blocked.
                    Thread thread = new Thread(new PlayerCacheRunnable(this));
                    thread.start();
                } else if (action.equals(ACTION_PLAY_NEW_TRACK)) {
                    playNewTrack();
                } else if (action.equals(ACTION_PLAY)) {
                    playerEngine.play();
                } else if (action.equals(ACTION_PAUSE)) {
                    playerEngine.pause();
                } else if (action.equals(ACTION_PLAY_H_OR_TOGGLE)) {
                    // Pauses if the engine is playing or preparing. Otherwise it resumes a
                    // non-empty queue only when the mode is 1, the network type is neither 3 nor
                    // 2, or the network type is 3 or 2 and the mobile download setting is on.
                    // Example: mode 0, network type 2 and the setting off means nothing plays.
                    if (playerEngine.isPlaying() || playerEngine.isPreparing()) {
                        playerEngine.pause();
                        remoteViews.setImageViewBitmap(R.id.play_pause_btn, BitmapFactory
                                .decodeResource(getResources(), R.drawable.sel_btn_float_play));
                    } else {
                        PlayQueue playQueue = playerEngine.getQueue();
                        if (playQueue != null && playQueue.getTrackCount() > 0) {
                            LannoRixApplication app = LannoRixApplication.getInstance();
                            int defautlModel = 1;
                            if (app.getPlayerControllerImpl() != null && playQueue != null) {
                                defautlModel = playQueue.getMode();
                            }
                            int networkType = app.getNetworkType();
                            if (defautlModel == 1 || networkType != 3 && networkType != 2
                                    || (networkType == 3 || networkType == 2)
                                    && LannoRixApplication.getMobileDownloadSetting()) {
                                playerEngine.play();
                                remoteViews.setImageViewBitmap(R.id.play_pause_btn, BitmapFactory
                                        .decodeResource(getResources(), R.drawable.sel_btn_float_pause));
                            }
                        } else {
                            // With no queue, replays the latest history track with a positive id,
                            // if there is one.
                            HistoryDatabase db = HistoryDatabase.getInstance();
                            Track track = db.getLatestHistory();
                            if (track != null && track.getId() > 0) {

                                boolean hasTrackDownloaded = false;
                                // If storage is unavailable the cache is not checked, so the
                                // track's own album type is sent; a cached track is sent with
                                // album type 1 instead.
                                if (!DownloadChecker.isStorageUnavailable(this)) {
                                    hasTrackDownloaded = TrackFiles.hasCachedTrack(track);
                                }
                                if (hasTrackDownloaded) {
                                    PlaybackHelper.sendPlayIntent(this, track, null, 1, false);
                                } else {
                                    PlaybackHelper.sendPlayIntent(this, track, null, track.getAlbumType(), false);
                                }
                            }
                        }
                    }
                } else if (action.equals(ACTION_PLAY_OR_PAUSE)) {
                    // Checks the service's playQueue field, not the engine's queue. When it is
                    // missing or empty, the last request is restored and playNewTrack loads it
                    // again.
                    if (playQueue != null && !playQueue.isEmpty()) {
                        if (playerEngine.isPlaying() || playerEngine.isPreparing()) {
                            playerEngine.pause();
                            remoteViews.setImageViewBitmap(R.id.play_pause_btn, BitmapFactory
                                    .decodeResource(getResources(), R.drawable.sel_btn_float_play));
                        } else {
                            playerEngine.play();
                            remoteViews.setImageViewBitmap(R.id.play_pause_btn, BitmapFactory
                                    .decodeResource(getResources(), R.drawable.sel_btn_float_pause));
                        }
                    } else {
                        requestedAlbum = lastRequestedAlbum;
                        requestedTrack = lastRequestedTrack;
                        playNewTrack();
                    }
                    // Refreshes the notification in both branches, which also calls
                    // startForeground with the current engine state.
                    updateNotification(null);
                } else if (action.equals(ACTION_NEXT)) {
                    playerEngine.playNext();
                } else if (action.equals(ACTION_PREV)) {
                    playerEngine.playPrevious();
                } else if (action.equals(ACTION_CLOSE)) {
                    ActivityStack.getInstance().exitApp(this);
                }
            }
        }

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Clears the application's controller before stopping and nulling the engine, so
     * updateNotification and playNewTrack, which check for a null engine, do nothing afterwards.
     * It then unregisters the call listener, drops audio focus, stops the log thread and releases
     * the session. Finally it stores has_exited_by_user as true and turns off mobile download.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "PLAY_SERVICE Player Service onDestroy");
        LannoRixApplication.getInstance().setPlayerController(null);
        playerEngine.stop();
        playerEngine = null;
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        audioManager.abandonAudioFocus(audioFocusListener);
        listenLogThread.stopRunning();
        if (mediaSession != null) {
            mediaSession.release();
        }
        com.umeng.a.f.a(this);

        StoragePaths.getInstance().getDefaultPrefs()
                .putBoolean("has_exited_by_user", true).apply();

        LannoRixApplication.setMobileDownloadAllowed(false);
        super.onDestroy();
    }

    /**
     * Set from each start intent and read by playNewTrack to pick the album source.
     */
    private int albumType = 0;

    /**
     * Picks an album id and a track id from the current request, or from the album and first track
     * of the engine's queue; the position variable holds a track id. It then loads the album's
     * stored sort order. If the requested track equals currentTrack, it only re-sorts the queue
     * when the order changed and starts from the saved position when not playing. Any other
     * requested track loads its album, and with no request a changed order just re-sorts the
     * existing queue.
     */
    private void playNewTrack() {
        if (playerEngine != null) {
            playQueue = playerEngine.getQueue();
        }
        int albumId = 0, position = 0;
        if (requestedAlbum != null && requestedTrack != null) {
            albumId = requestedAlbum.getId();
            position = requestedTrack.getId();
        } else if (playQueue != null && playQueue.getAlbum() != null && playQueue.getTracks().size() > 0) {
            albumId = playQueue.getAlbum().getId();
            position = ((Track) playQueue.getTracks().get(0)).getId();
        }
        newIndex = HistoryDatabase.getInstance().getAlbumSort(albumId);

        indexChanged = (newIndex != albumSort);

        albumSort = newIndex;
        if (requestedTrack != null) {
            if (requestedTrack.equals(currentTrack)) {
                // The request is cleared only inside this branch, so with no queue it stays
                // pending.
                if (playQueue != null) {
                    if (albumSort != playQueue.getSortOrder()) {
                        Album album = sortAlbumTracks(playQueue.getAlbum());
                        playQueue.setSortOrder(albumSort);
                        playQueue.setAlbum(album);
                        playQueue.setTracks(album.getTracks());
                        playQueue.setCurrentTrack(currentTrack);
                    }
                    if (!playerEngine.isPlaying()) {
                        updateHistoryPosition(requestedTrack);
                        playerEngine.play();
                    }
                    requestedTrack = null;
                    requestedAlbum = null;
                }
            } else {
                // Types 1 and 3 are read from the download library on a fresh cached thread pool;
                // every other type goes to fetchAlbum with the track id.
                switch (albumType) {
                    case 1:
                    case 3:
                        // 本地专辑从下载库中读取
                        new GetLocalAlbum().executeOnExecutor(Executors.newCachedThreadPool(), new Integer[]{albumId});
                        break;
                    default:
                        fetchAlbum(albumId, position);
                        break;
                }
            }
        } else if (indexChanged) {
            if (playQueue != null) {
                Album album = sortAlbumTracks(playQueue.getAlbum());
                playQueue.setSortOrder(albumSort);
                playQueue.setAlbum(album);
                playQueue.setTracks(album.getTracks());
                playQueue.setCurrentTrack(currentTrack);
            }
        }
    }

    /**
     * Sorts the album's track list in place with PlayerTrackComparator and returns the same album.
     * A null album, or an album with a null track list, is returned unchanged.
     */
    private Album sortAlbumTracks(Album album) {
        if (album != null) {
            List<Track> tracks = album.getTracks();
            if (tracks != null) {
                PlayerTrackComparator trackComparator = new PlayerTrackComparator(this);
                Collections.sort(tracks, trackComparator);
                album.setTracks(tracks);
            }
        }
        return album;
    }

    /**
     * The loop runs holding its own monitor and lets go of it only inside wait. A wakeUp caller
     * therefore blocks until the thread is back in wait, so each notify finds it waiting and
     * produces one history record. setPosition should be called before wakeUp so the record
     * carries the intended seconds.
     */
    final class ListenLogThread extends Thread {
        private boolean running = true;
        private long position;

        @Override
        public final void run() {
            super.run();
            synchronized (this) {
                while (running) {
                    try {
                        wait();
                        Track track = null;
                        Album album = null;
                        int bitrate = 0;

                        // Records come from the engine's queue at wake-up time, not from any track
                        // passed in; with no engine, queue or current track nothing is written.
                        if (playerEngine != null) {
                            PlayQueue queue = playerEngine.getQueue();
                            if (queue != null && queue.getCurrentTrack() != null) {
                                track = queue.getCurrentTrack();
                                album = queue.getAlbum();
                                bitrate = queue.getMode();
                            }
                            if (track != null) {
                                if (album != null) {
                                    track.setImageUrl(album.getImageUrl());
                                }
                                // The queue mode is stored as the track's album type, matching
                                // what the toggle action later passes back when replaying from
                                // history.
                                track.setAlbumType(bitrate);

                                // The user id is written into the record's user id field.
                                track.setUserId(LannoRixApplication.getInstance().loadUserInfo().getId());
                                // 设置当前时间为播放完成的时间
                                track.setListenTime(System.currentTimeMillis());
                                // The position is stored as the record's history seconds.
                                // updateHistoryPosition and onAlbumLoaded later read it back as
                                // the listen position.
                                track.setHistorySeconds(position);
                                HistoryDatabase.getInstance().saveHistory(track);
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * After being woken, the loop still writes one record before it rechecks running and ends.
         */
        public final void stopRunning() {
            running = false;
            wakeUp();
        }

        public final void setPosition(long position) {
            this.position = position;
        }

        public final synchronized void wakeUp() {
            notify();
        }
    }

    /**
     * Creates only the timers and tasks that are null, so it can be called again after
     * onStartCommand nulls the auto-exit pair. Timer(true) runs on a daemon thread, which does not
     * keep the process alive.
     */
    private void initTimers() {
        if (autoExitTimer == null) {
            autoExitTimer = new Timer(true);
        }
        if (autoExitTask == null) {
            autoExitTask = new PlayerAutoExitTask(this);
        }
        if (sleepTimer == null) {
            sleepTimer = new Timer(true);
        }
        if (sleepTask == null) {
            sleepTask = new PlayerSleepTimerTask(this);
        }
    }

    /**
     * Does nothing without an engine. The button shows pause while the engine plays or prepares,
     * and play otherwise. A null track falls back to the queue's current track, the cover URL
     * comes from the album's describe field, and null titles become empty text. The cover loads
     * asynchronously into PlayerAlbumArtTarget, and startForeground re-posts the notification,
     * with any exception only printed.
     */
    void updateNotification(Track track) {
        if (playerEngine != null) {
            boolean playing = false;
            if (playerEngine.isPlaying() || playerEngine.isPreparing()) {
                playing = true;
            }
            if (playing) {
                remoteViews.setImageViewResource(R.id.play_pause_btn,
                        R.drawable.ic_float_pause_normal);
            } else {
                remoteViews.setImageViewResource(R.id.play_pause_btn,
                        R.drawable.ic_float_play_normal);
            }
            String trackTitle = "";
            String albumTitle = "";
            String coverUrl = null;
            PlayQueue queue = playerEngine.getQueue();
            Album album = null;
            if (queue != null) {
                if (track == null) {
                    track = queue.getCurrentTrack();
                }
                album = queue.getAlbum();
            }
            if (track != null) {
                trackTitle = track.getTitle();
            }
            if (album != null) {
                albumTitle = album.getTitle();
                coverUrl = album.getDescribe();
            }
            remoteViews.setTextViewText(R.id.album_title,
                    albumTitle == null ? "" : albumTitle);
            remoteViews.setTextViewText(R.id.track_title,
                    trackTitle == null ? "" : trackTitle);
            ImageLoader.loadImage(coverUrl,
                    new PlayerAlbumArtTarget(this, coverUrl, new com.b.a.b.a.e(0, 0),
                            com.b.a.b.a.h.b), imageOptions);
            try {
                startForeground(NOTIFICATION_ID, notification);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Resets the engine's start position to 0 first, so a track with no history, or with position
     * saving off, starts from the beginning. With saving on and a history record, it resumes from
     * the saved seconds unless fewer than 5 s remain. Example: duration 200 s and saved 196 gives
     * 201 >= 200, so it plays from 0; saved 120 plays from 120. A duration that parses to 0 always
     * gives 0.
     */
    final void updateHistoryPosition(Track playTrack) {
        if (playerEngine != null) {
            playerEngine.setStartPosition(0);
        }
        playTrack.setListenTime(System.currentTimeMillis());
        if (StoragePaths.getInstance().shouldSavePosition()) {

            HistoryDatabase db = HistoryDatabase.getInstance();
            int trackId = playTrack.getId();
            LannoRixApplication.getInstance().loadUserInfo();
            Track histroyTrack = db.getHistoryById(trackId);

            Log.d(TAG, "PlayListener onTrackChanged playTrack=" + playTrack + "  histroyTrack  = " + histroyTrack);

            if (histroyTrack != null) {
                long trackDuration = FormatUtils.parseClockSeconds(histroyTrack.getDurationText());
                // 如果没有出错或者歌曲结束，则从上次保存位置开始播放，否则从头开始播放
                int listenTime = (int) histroyTrack.getHistorySeconds();
                // 如果还剩不到5秒的时候退出播放，则从头开始播放
                if (listenTime + 5 >= trackDuration) {
                    listenTime = 0;
                }
                if (playerEngine != null) {
                    playTrack.setHistorySeconds(listenTime);
                    playerEngine.setStartPosition(listenTime);
                }
            }
        }
    }

    /**
     * Steps the page and remembers the edge so onAlbumLoaded can place the cursor. With pageCount
     * 5, BOTTOM goes from 4 to 5 (5 % 5 is 0, giving pageCount) and from 5 to 1, so it wraps
     * within 1..pageCount. TOP goes from 3 to 2 but stays at 1 from 1. The sort order is reloaded
     * before fetchTrack because the fetch reads albumSort.
     */
    void onEdgeReached(PlayerListener.Edge edge) {
        lastEdge = edge;
        // 到达列表底部加载下一页，到达顶部加载上一页
        if (edge.equals(PlayerListener.Edge.BOTTOM)) {
            pageIndex = (pageIndex + 1) % pageCount == 0 ? pageCount : (pageIndex + 1) % pageCount;
        } else {
            pageIndex = pageIndex - 1 == 0 ? 1 : pageIndex - 1;
        }
        if (currentAlbum != null) {
            albumSort = HistoryDatabase.getInstance().getAlbumSort(currentAlbum.getId());
            fetchTrack(currentAlbum.getId());
        }
    }

    /**
     * Copies saved listen seconds from history onto matching tracks, found with indexOf and
     * therefore Track.equals, then takes the album as current along with its paging. It builds a
     * new queue on the current or requested track; an edge set by onEdgeReached overrides that
     * with the last track (TOP) or first track (BOTTOM). The queue gets the sort order and the
     * album type as mode, goes to the engine, and playback starts from the restored position
     * unless suppressPlay is set.
     */
    void onAlbumLoaded(Album album) {
        if (album != null) {
            if (album.getTracks() != null) {
                // 恢复历史记录中的收听位置
                List<Track> historyTracks = HistoryDatabase.getInstance().listHistoryByAlbum(album.getId());
                for (Track track : album.getTracks()) {
                    int index = historyTracks.indexOf(track);
                    if (index >= 0) {
                        track.setHistorySeconds(historyTracks.get(index).getHistorySeconds());
                    }
                }
            }
            currentAlbum = album;
            pageIndex = album.getPageIndex();
            pageCount = album.getPageCount();
            tracks = (ArrayList<Track>) album.getTracks();
            // When there is no queue and no requested track, the new queue's current track is left
            // at whatever PlayQueue sets by default.
            if (playQueue == null) {
                playQueue = new PlayQueue(tracks, currentAlbum);
                if (requestedTrack != null) {
                    currentTrack = requestedTrack;
                    playQueue.setCurrentTrack(currentTrack);
                }
            } else if (album.getTracks() != null) {
                Log.d(TAG, " mGetExtraTrack  == " + requestedTrack);
                playQueue = new PlayQueue(album.getTracks(), album);
                if (requestedTrack != null) {
                    currentTrack = requestedTrack;
                }
                playQueue.setCurrentTrack(currentTrack);
                Log.d(TAG, "playlist index  =  " + playQueue.getCurrentIndex() + "  select track  = " + playQueue.getCurrentTrack());
            }
            if (PlayerListener.Edge.TOP == lastEdge) {
                playQueue.setCurrentIndex(playQueue.getTrackCount() - 1);
                lastEdge = null;
            } else if (PlayerListener.Edge.BOTTOM == lastEdge) {
                playQueue.setCurrentIndex(0);
                lastEdge = null;
            }
            playQueue.setSortOrder(albumSort);
            playQueue.setMode(album.getType());
            if (playerEngine != null) {
                playerEngine.setQueue(playQueue);
                if (currentTrack != null) {
                    updateHistoryPosition(currentTrack);
                }
                if (!suppressPlay) {
                    playerEngine.play();
                }
                suppressPlay = false;
            }
            // The listener is told after the queue swap, and the request is cleared so a later
            // play-or-pause uses lastRequested instead.
            if (playerListener != null) {
                playerListener.onQueueEmpty();
            }
            requestedTrack = null;
            requestedAlbum = null;
        }
    }

    /**
     * Stops the engine and clears its queue and the request, current track and queue fields.
     * lastRequestedTrack and lastRequestedAlbum are kept and passed to the listener, so the last
     * request can still be shown or replayed.
     */
    void resetPlayer() {
        if (playerEngine != null) {
            playerEngine.stop();
            playerEngine.setQueue(null);
        }
        requestedTrack = null;
        requestedAlbum = null;
        currentTrack = null;
        playQueue = null;
        if (playerListener != null) {
            playerListener.onTrackSourceChanged(lastRequestedTrack, lastRequestedAlbum);
        }
    }

    /**
     * A field initializer runs before onCreate, so the listener already exists when onCreate
     * installs it on the engine.
     */
    PlayerListener playerListener = new PlayerListenerAdapter(this);

    /**
     * Requests the album page that holds trackId, in the albumSort in effect at call time; the
     * callback receives the album id.
     */
    private void fetchAlbum(int albumId, int trackId) {
        ApiConfig.initClient().loadAlbumPage(this, albumId, trackId,
                albumSort, new PlayerPlaylistLoadCallback(this, albumId));
    }

    /**
     * Requests page pageIndex of the album, so pageIndex and albumSort must be set before the
     * call, as onEdgeReached does.
     */
    void fetchTrack(int albumId) {
        ApiConfig.initClient().loadAlbumDetail(this, albumId, pageIndex,
                albumSort, new PlayerTrackLoadCallback(this, albumId));
    }

    /**
     * The track list of the last album taken as current.
     */
    ArrayList<Track> tracks = new ArrayList<Track>();
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new PlayerAudioFocusListener(this);

    /**
     * Set by onEdgeReached, and consumed and cleared by the next onAlbumLoaded.
     */
    PlayerListener.Edge lastEdge = null;

    /**
     * Loads a downloaded album by id off the main thread and sorts it, then builds or refills the
     * queue on the requested track and plays it in mode 1. When no album is found, sortAlbumTracks
     * passes the null through and nothing plays, but the request is still cleared.
     */
    public class GetLocalAlbum extends ApiTask {
        private LannoRixApplication app = LannoRixApplication.getInstance();

        @Override
        protected final Object doInBackground(Object... params) {
            if (params.length > 0) {
                int id = (int) params[0];
                DownloadManager downloadService = DownloadService.getInstance(app);
                Album album = downloadService.findAlbum(id);
                album = sortAlbumTracks(album);
                return album;
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Object data) {
            Album album = (Album) data;
            if (album != null) {
                album.setType(1);
                // A missing or empty queue is replaced by a new one; otherwise the existing queue
                // object keeps its identity and only its tracks and album are swapped.
                if (playQueue == null || playQueue.getTrackCount()==0) {
                    currentAlbum = album;
                    tracks = (ArrayList<Track>)currentAlbum.getTracks();
                    playQueue = new PlayQueue(tracks, currentAlbum);
                }else{
                    currentAlbum = album;
                    currentTrack = requestedTrack ;
                    playQueue.setTracks(currentAlbum.getTracks());
                    playQueue.setAlbum(currentAlbum);
                }
                playQueue.setCurrentTrack(requestedTrack);
                playQueue.setMode(1);
                playQueue.setSortOrder(albumSort);

                if (currentTrack != null) {
                    updateHistoryPosition(currentTrack);
                }
                playerEngine.setQueue(playQueue);

                playerEngine.play();
                // Current album and track are read back from the engine's queue after play starts,
                // so they match what the engine actually holds.
                PlayQueue queue = playerEngine.getQueue();
                if (queue != null) {
                    currentAlbum = queue.getAlbum();
                    currentTrack = queue.getCurrentTrack();
                }
            }
            requestedTrack = null;
            requestedAlbum = null;
            super.onPostExecute(data);
        }
    }
}
