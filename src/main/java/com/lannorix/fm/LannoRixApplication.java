/*
 * Application object that acts as a process-wide hub, reachable through getInstance once onCreate
 * has run. onCreate sets up third-party services, receivers, stored user state and an error-code
 * table, but only in the main process; processes whose name contains ':' return early. Login state
 * is read from the "user_info" preferences by loadUserInfo and changed by onLoginSuccess and
 * onLogout. Playback commands go through PlaybackController, which forwards to a registered
 * PlayerEngine or else sends actions to PlayerService.
 */
package com.lannorix.fm;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.fm.model.PlayQueue;
import com.lannorix.fm.model.UserInfo;
import com.lannorix.fm.receivers.HeadSetReceive;
import com.lannorix.fm.receivers.MediaButtonIntentReceiver;
import com.lannorix.fm.services.PlayerService;
import com.lannorix.fm.storage.PrefsStore;
import com.lannorix.fm.storage.PreferenceMigrator;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.ProgramInfo;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.player.PlayerListener;
import com.lannorix.lib.util.AutoExitTimer;
import com.lannorix.statistics.UserSession;
import com.image.loader.core.ImageLoader;
import com.image.loader.core.ImageLoaderConfiguration;
import com.b.a.imageutil.LogUtils;
import com.umeng.a.f;
import com.umeng.message.g;

import java.util.ArrayList;
import java.util.Map;

public class LannoRixApplication extends Application {
    public static boolean playbackEnabled = true;
    private static LannoRixApplication instance;
    private static UserInfo userInfo;
    /**
     * Public flag cleared by onLogout; nothing in this class sets it.
     */
    public static boolean sessionExpired = false;
    /**
     * Must match the code AppHandler switches on; postDelayedMessage and removeDelayedMessages
     * both use it.
     */
    private final int delayedMessageWhat = 1024;
    /**
     * Follows headsetPlugged through setHeadsetPlugged and can be forced on by enableMediaButton.
     */
    private boolean mediaButtonEnabled;
    private boolean headsetPlugged;
    MediaButtonIntentReceiver mediaButtonReceiver = new MediaButtonIntentReceiver();
    private MediaSession mediaSession;


    private HeadSetReceive headSetReceiver;
    private boolean loggedIn = false;
    /**
     * Holds the phone value from the last login or the token restored by loadUserInfo;
     * getUserToken hands it out only while logged in.
     */
    private String userToken = "";

    String channelId = "";
    String imei = "";

    /**
     * Last queue passed to setQueue, kept even while no engine is registered, so ensureTrackSet
     * can supply it later.
     */
    private PlayQueue currentTrack;
    /**
     * Filled and emptied by addListener and removeListener, which both ignore null.
     */
    ArrayList<PlayerListener> listeners = new ArrayList<PlayerListener>();

    private Handler uiHandler;

    private Bitmap coverBitmap;

    private Bitmap thumbnailBitmap;

    /**
     * Code-to-message table filled in onCreate, so it stays null in secondary processes.
     */
    private SparseArray<String> errorCodeMessages;

    private PlayerListener playerEventHandler;

    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    // 根据推送消息的类型打开主界面
    final void handlePushMessage(Context context, Map<String, String> extra) {
        // Every push opens MainActivity with fromPush and the raw type. The type only decides
        // which ids and strings are copied from the extras, and an unknown type or "launch" adds
        // nothing more.
        String type = extra.get("type");
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromPush", true);
        bundle.putString("pushType", type);
        if ("track".equals(type)) {
            bundle.putInt("album_id", FormatUtils.toInt(extra.get("album_id")));
            bundle.putInt("track_id", FormatUtils.toInt(extra.get("track_id")));
        } else if ("album".equals(type)) {
            bundle.putInt("album_id", FormatUtils.toInt(extra.get("album_id")));
        } else if ("topic".equals(type)) {
            bundle.putInt("topic_id", FormatUtils.toInt(extra.get("topic_id")));
            bundle.putString("topic_title", extra.get("topic_title"));
        } else if ("message".equals(type)) {
            bundle.putString("nav", extra.get("nav"));
        } else if ("url".equals(type)) {
            bundle.putString("url_url", extra.get("url_url"));
            bundle.putString("url_title", extra.get("url_title"));
        } else if ("update".equals(type)) {
            bundle.putString("up_obj", extra.get("up_obj"));
        } else if ("podcaster".equals(type)) {
            bundle.putInt("podcaster_id", FormatUtils.toInt(extra.get("podcaster_id")));
        } else if ("launch".equals(type)) {
            // 仅启动应用
        }
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context, not from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public static LannoRixApplication getInstance() {
        return instance;
    }


    public static boolean supportsHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean supportsKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Reads the same key with the same default as getMobileDownloadSetting; allowMobileDownload
     * has the same effect as setMobileDownloadAllowed(true).
     */
    public static boolean isMobileDownloadAllowed() {
        return StoragePaths.getPrefs("user_setting").getBoolean("allow_mobile_network_download_and_play", false);
    }

    public static void allowMobileDownload() {
        StoragePaths.getPrefs("user_setting").putBoolean("allow_mobile_network_download_and_play", true).apply();
    }

    public static void setMobileDownloadAllowed(boolean allow) {
        StoragePaths.getPrefs("user_setting").putBoolean("allow_mobile_network_download_and_play", allow).apply();
    }

    public static boolean getMobileDownloadSetting() {
        return StoragePaths.getPrefs("user_setting").getBoolean("allow_mobile_network_download_and_play", false);
    }

    public final boolean isLoggedIn() {
        return loggedIn;
    }

    public final String getUserToken() {
        // Returns "" when logged out or when the stored token is blank.
        return loggedIn && !FormatUtils.isBlank(userToken) ? userToken : "";
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first, so later steps such as registerMediaButton, which builds the MediaSession
        // from instance, can rely on it.
        instance = this;

        int pID = android.os.Process.myPid();
        String processName = "";

        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Finds this process's name by matching its pid. If no entry matches, the name stays empty
        // and setup continues as in the main process.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (pID == processInfo.pid) {
                processName = processInfo.processName;
                break;
            }
        }
        // A name containing ':' marks a secondary process, which skips all remaining setup.
        if (!FormatUtils.isBlank(processName) && processName.contains(":")) {
            return;
        }

        try {
            // Loads ApiTask by name so its static initialization runs now; a missing class only
            // prints the stack trace.
            Class.forName("com.lannorix.lib.api2.task.ApiTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
        ImageLoader.getInstance().init(imageLoaderConfiguration);

        // From here on LogUtils writes nothing, errors included.
        LogUtils.disableLogging();
        // PushService
        g.a(this).a(new PushMessageReceiver(this));
        Log.i("LannoRixApplication", "LannoRixApplication  onCreate");
        f.b(this);

        StatService.setDebugOn(false);

        headSetReceiver = new HeadSetReceive();
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        // Headset plug broadcasts go to HeadSetReceive for the lifetime of the application.
        registerReceiver(headSetReceiver, itFilter);

        registerMediaButton();

        cn.evlera.android.sdk.b_2.a(this, "YOUR_BONG_APP_ID", "YOUR_BONG_APP_KEY", "YOUR_BONG_APP_SECRET");
        cn.evlera.android.sdk.b_2.c();
        cn.evlera.android.sdk.b_2.a(new BongTouchListener(this));

        AutoExitTimer.getInstance();
        AutoExitTimer.restoreAutoExit();

        // Runs before loadUserInfo reads the "user_info" preferences.
        PreferenceMigrator.migrate();

        loadUserInfo();

        // StartupTask runs on its own thread, so it may still be working when onCreate returns.
        new Thread(new StartupTask(this)).start();

        String[] errorCodeStrings = getResources().getStringArray(R.array.error_code);
        errorCodeMessages = new SparseArray<String>(errorCodeStrings.length);
        String[] splitTmp;
        // Each entry has the form "code|message". The split limit of 2 keeps any further '|'
        // inside the message, so "404|Not|found" maps 404 to "Not|found". If a code repeats, the
        // later entry wins.
        for (String string : errorCodeStrings) {
            splitTmp = string.split("\\|", 2);
            int errorCode = FormatUtils.parseIntOrZero(splitTmp[0]);
            errorCodeMessages.put(errorCode, splitTmp[1]);
        }

        // Ad sizes are read from dimension resources as whole pixels and stored in static AdConfig
        // fields.
        AdConfig.adWidthLarge = getResources().getDimensionPixelSize(R.dimen.img_size_full);
        AdConfig.adHeightSmall = getResources().getDimensionPixelSize(R.dimen.img_size_one_third);
        AdConfig.adWidthMedium = getResources().getDimensionPixelSize(R.dimen.img_size_one_second);
        AdConfig.adHeightMini = getResources().getDimensionPixelSize(R.dimen.img_size_smallest);
        AdConfig.adHeightMedium = getResources().getDimensionPixelSize(R.dimen.img_size_normal);
        AdConfig.adHeightTiny = getResources().getDimensionPixelSize(R.dimen.img_size_small);

        ApiConfig.getInstance().loadShareContent(this, new ShareInfoCallback(this));
    }

    @Override
    public void onLowMemory() {
        f.a(this);
        super.onLowMemory();
    }

    @SuppressLint("NewApi")
    @Override
    public void onTrimMemory(int level) {
        f.a(this);
        super.onTrimMemory(level);
    }

    /**
     * Returns 0 with no active network or for other network types, and 1 for Wi-Fi. On mobile it
     * returns 3 when the extra info is blank or equals "cmnet" ignoring case, and 2 otherwise.
     */
    public final int getNetworkType() {
        int tmpNetworkType = 0;
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                String extra = networkInfo.getExtraInfo();
                if (!FormatUtils.isBlank(extra)) {
                    if (extra.toLowerCase().equals("cmnet")) {
                        tmpNetworkType = 3;
                    } else {
                        tmpNetworkType = 2;
                    }
                } else {
                    tmpNetworkType = 3;
                }
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                tmpNetworkType = 1;
            }
        }
        return tmpNetworkType;
    }

    public final boolean isHeadsetPlugged() {
        return headsetPlugged;
    }

    /**
     * The media button flag follows the headset state, so unplugging disables media buttons until
     * enableMediaButton or a new plug turns them back on.
     */
    public final void setHeadsetPlugged(boolean headsetPlugged) {
        this.headsetPlugged = headsetPlugged;
        mediaButtonEnabled = headsetPlugged;
    }

    public final boolean isMediaButtonEnabled() {
        return mediaButtonEnabled;
    }

    public final void enableMediaButton() {
        mediaButtonEnabled = true;
    }

    /**
     * Queues message 1024, which AppHandler turns into enableMediaButton a second later.
     */
    public final void postDelayedMessage() {
        uiHandler.sendEmptyMessageDelayed(delayedMessageWhat, 1000);
    }

    /**
     * Cancels a pending 1024 message, so a re-enable queued by postDelayedMessage does not fire.
     */
    public final void removeDelayedMessages() {
        uiHandler.removeMessages(delayedMessageWhat);
    }

    /**
     * Engine registered from outside through setPlayerController; it is null until then, and every
     * PlaybackController method checks it.
     */
    PlayerEngine playerController;

    public final void setPlayerController(PlayerEngine playerController) {
        this.playerController = playerController;
    }

    private PlayerEngine playerControllerImpl;

    /**
     * Created lazily and reused, so callers get the facade rather than the registered engine.
     */
    public final PlayerEngine getPlayerControllerImpl() {
        if (playerControllerImpl == null) {
            playerControllerImpl = new PlaybackController();
        }
        return playerControllerImpl;
    }

    public final void addListener(PlayerListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public final void removeListener(PlayerListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public final PlayerListener getPlayerEventHandler() {
        return playerEventHandler;
    }

    /**
     * Both helpers are created here, before onCreate, so they exist even in secondary processes.
     */
    public LannoRixApplication() {
        uiHandler = new AppHandler(this);
        playerEventHandler = new AppEventDispatcher(this);
    }

    /**
     * Facade over the registered engine. Without one, queries return null, false or 0; pause,
     * seekTo and setStartPosition do nothing; and play, next and previous fall back to
     * PlayerService actions.
     */
    private final class PlaybackController implements PlayerEngine {
        private PlaybackController() {
        }

        @Override
        public final PlayQueue getQueue() {
            return playerController != null ? playerController.getQueue() : null;
        }

        @Override
        public final boolean isPreparing() {
            return playerController != null && playerController.isPreparing();
        }

        @Override
        public boolean isPlaying() {
            return playerController != null && playerController.isPlaying();
        }

        @Override
        public final void setQueue(PlayQueue track) {
            // Stored before the null check, so the queue is kept until an engine registers.
            currentTrack = track;
            if (playerController != null) {
                playerController.setQueue(track);
            }
        }

        @Override
        public final void pause() {
            if (playerController != null) {
                playerController.pause();
            }
        }

        @Override
        public final void play() {
            if (playerController != null) {
                // Gives the engine the remembered queue, if it has none, before the command runs.
                ensureTrackSet();
                playerController.play();
            } else {
                sendAction("action_play");
            }
        }

        @Override
        public final void playNext() {
            if (playerController != null) {
                ensureTrackSet();
                playerController.playNext();
            } else {
                sendAction("com.lannorix.fm_NEXT");
            }
        }

        @Override
        public final void playPrevious() {
            if (playerController != null) {
                ensureTrackSet();
                playerController.playPrevious();
            } else {
                sendAction("action_prev");
            }
        }

        @Deprecated
        @Override
        public final void setListener(PlayerListener listener) {
        }

        @Override
        public final void stop() {
            // Always goes through PlayerService, even when an engine is registered.
            sendAction("action_stop");
        }

        private void sendAction(String action) {
            Intent intent = new Intent(LannoRixApplication.this, PlayerService.class);
            intent.setAction(action);
            startService(intent);
        }

        private void ensureTrackSet() {
            // Only fills an empty engine queue and never replaces an existing one.
            if (playerController != null && playerController.getQueue() == null && currentTrack != null) {
                playerController.setQueue(currentTrack);
            }
        }

        @Override
        public final void seekTo(int msec) {
            if (playerController != null) {
                playerController.seekTo(msec);
            }
        }

        @Override
        public final int getCurrentSeconds() {
            return playerController != null ? playerController.getCurrentSeconds() : 0;
        }

        @Override
        public void setStartPosition(int currentSeconds) {
            if (playerController != null) {
                playerController.setStartPosition(currentSeconds);
            }
        }

        @Override
        public boolean isLoaded() {
            return playerController != null && playerController.isLoaded();
        }

        @Override
        public int getDurationSeconds() {
            return playerController != null ? playerController.getDurationSeconds() : 0;
        }

        @Override
        public boolean isLocalSource() {
            return playerController != null && playerController.isLocalSource();
        }
    }

    public static String getMetaData(String key) {
        ApplicationInfo app;
        try {
            app = instance.getPackageManager()
                    .getApplicationInfo(instance.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app = null;
        }
        // A failed package lookup yields "", while a key missing from the metadata bundle yields
        // null from Bundle.getString.
        return app != null ? app.metaData.getString(key) : "";
    }

    public final String getAppVersionName() {
        String version = "";
        try {
            // String.valueOf turns a null versionName into "null"; a failed lookup leaves "".
            version = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }

        return version;
    }

    public final void onLoginSuccess(ProgramInfo accountInfo) {
        // A null account leaves the login state unchanged.
        if (accountInfo != null) {
            userToken = accountInfo.getPhone();
            loggedIn = true;
            StoragePaths.getPrefs("user_info").putString("user.token", accountInfo.getPhone()).apply();
            UserSession.getInstance(this).setUserKey(userToken);
            // The cached profile is dropped so that loadUserInfo rebuilds it from preferences.
            userInfo = null;
            loadUserInfo();
        }
    }

    public final void onLogout() {
        userToken = "";
        loggedIn = false;
        userInfo = null;
        sessionExpired = false;
        UserSession.getInstance(this).setUserKey("");
        // With the preferences cleared, a later loadUserInfo finds no token and stays logged out.
        StoragePaths.getPrefs("user_info").clearAll();
    }

    public final UserInfo loadUserInfo() {
        // The profile is cached in a static field, so preferences are read only on the first call
        // after login or logout resets it. loggedIn then depends on whether the stored token is
        // blank.
        if (userInfo == null) {
            userInfo = new UserInfo();
            PrefsStore pref = StoragePaths.getPrefs("user_info");
            userInfo.setId(pref.getInt("user.uid"));
            userInfo.setSex(pref.getString("user.sex", null));
            userInfo.setImage(pref.getString("user.image", null));
            userInfo.setAccount(pref.getString("user.account", null));
            userInfo.setToken(pref.getString("user.token", null));
            userInfo.setUsername(pref.getString("user.username",null));
            userInfo.setQq(pref.getString("user.qq", null));
            userInfo.setRealName(pref.getString("user.realname", null));
            userInfo.setMobile(pref.getString("user.moblie", null));
            if (!FormatUtils.isBlank(userInfo.getToken())) {
                loggedIn = true;
                userToken = userInfo.getToken();
            } else {
                loggedIn = false;
            }

        }
        return userInfo;
    }

    public final void registerMediaButton() {
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ComponentName mComponentName = new ComponentName(this, MediaButtonIntentReceiver.class);
        // Media buttons are claimed in up to three ways: the AudioManager receiver registration, a
        // dynamic receiver at priority 10000, and on Lollipop or later an active MediaSession.
        mAudioManager.registerMediaButtonEventReceiver(mComponentName);

        IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        mediaFilter.setPriority(10000);

        registerReceiver(mediaButtonReceiver, mediaFilter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Uses the static instance, so this must run after onCreate has set it.
            MediaSession session = new MediaSession(instance, "TAG");
            mediaSession = session;
            session.setCallback(new MediaButtonCallback(this));
            session.setFlags(
                    MediaSession.FLAG_HANDLES_MEDIA_BUTTONS |
                            MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
            PlaybackState state = new PlaybackState.Builder()
                    .setActions(1590L).build();
            session.setPlaybackState(state);
            session.setActive(true);
        }


    }

    public final String getChannelId() {
        return channelId;
    }

    public final String getImei() {
        return imei;
    }

    public final String getErrorMessage(int errorCode) {
        // Unknown codes give "".
        return errorCodeMessages.get(errorCode, "");
    }

    public final Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public final void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
    }

    public final Bitmap getThumbnailBitmap() {
        return thumbnailBitmap;
    }

    public final void setThumbnailBitmap(Bitmap thumbnailBitmap) {
        this.thumbnailBitmap = thumbnailBitmap;
    }
}
