/*
 * Turns playback requests into Intents that carry an action string and are sent to PlayerService
 * through startService, and can also open PlayerActivity. The play methods chain into one another:
 * playTrack calls playTrackInAlbum with a null album, which picks a track type and calls
 * playTrackOfType, which calls sendPlayIntent with the player screen enabled. isTrackPlaying and
 * isTrackCurrent read the current track from the queue of the application's PlayerEngine, and
 * return false at the first null along the way.
 */
package com.lannorix.lib.util;

import android.content.Context;
import android.content.Intent;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.fm.model.PlayQueue;
import com.lannorix.fm.services.PlayerService;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerEngine;

public final class PlaybackHelper {

    /**
     * The instance is captured once, when the class is loaded, and that value is used by every
     * method that sends to app.
     */
    private static LannoRixApplication app = LannoRixApplication.getInstance();

    /**
     * 播放单声
     * @param context 上下文
     * @param track 单声信息
     */
    public static void playTrack(Context context, Track track) {
        // The album is null, so the service gets no album context.
        playTrackInAlbum(context, track, null);
    }

    /**
     * 直接播放某单声.
     * @param context 上下文
     * @param track 单声
     */
    public static void playTrackDirect(Context context, Track track) {
        // The type is always 0 here, even for a cached track, unlike playTrackInAlbum.
        playTrackOfType(context, track, null, 0);
    }

    /**
     * 从某个专辑开始播放单声
     * @param context 上下文
     * @param track 单声信息
     * @param album 专辑信息
     */
    public static void playTrackInAlbum(Context context, Track track, Album album) {
        // The type is 1 when the track has a cached copy and 0 otherwise.
        playTrackOfType(context, track, album,
                TrackFiles.hasCachedTrack(track) ? 1 : 0);
    }

    /**
     * 从哪个频道播放单声
     * @param context 上下文
     * @param track 单声信息
     * @param album 专辑信息
     * @param trackType 单声类型
     */
    public static void playTrackOfType(Context context, Track track, Album album, int trackType) {
        sendPlayIntent(context, track, album, trackType, true);
    }

    /**
     * 发起播放请求
     * @param context 上下文
     * @param track 单声信息
     * @param album 专辑信息
     * @param trackType 单声类型
     * @param openPlayerScreen 是否打开播放器界面
     */
    public static void sendPlayIntent(Context context, Track track, Album album, int trackType,
            boolean openPlayerScreen) {
        // The service receives the track, the album (which may be null) and the type as extras
        // under these keys.
        Intent intent = new Intent(context, PlayerService.class);
        intent.setAction("action_play_new_track");
        intent.putExtra("extra_play_track", track);
        intent.putExtra("extra_play_album", album);
        intent.putExtra("extra_album_type", trackType);
        context.startService(intent);

        // 打开播放器界面
        if (openPlayerScreen) {
            // The screen is opened right after the service request is sent, without waiting for
            // playback to start.
            PlayerActivity.start(context);
        }
    }

    /**
     * 倒序播放.
     * @param albumId 专辑ID
     * @param netType 网络类型
     */
    public static void reverseSequence(int albumId, int netType) {
        // Each step is null-checked, so a missing engine, queue or album leaves curAlbumId at 0.
        PlayQueue playQueue = null;
        PlayerEngine engine = app.getPlayerControllerImpl();
        if (engine != null) {
            playQueue = engine.getQueue();
        }
        Album album = null;
        if (playQueue != null) {
            album = playQueue.getAlbum();
        }
        int curAlbumId = 0;
        if (album != null) {
            curAlbumId = album.getId();
        }
        // A request is sent only for a positive id that matches the queued album; for example,
        // with album 12 queued, albumId 12 sends, while 13 or 0 does nothing.
        if (albumId > 0 && curAlbumId == albumId) {
            // 如果是同一个专辑，则通知Service倒序播放就可以了
            Intent intent = new Intent(app, PlayerService.class);
            intent.setAction("action_reverse_sequence");
            intent.putExtra("action_reverse_sequence_play_net_type", netType);
            app.startService(intent);
        }
    }

    /**
     * 播放或暂停
     */
    public static void playOrPause() {
        Intent intent = new Intent(app, PlayerService.class);
        intent.setAction("action_play_or_pause");
        app.startService(intent);
    }

    /**
     * 上传离线播放日志
     */
    public static void uploadOfflineLogs() {
        Intent intent = new Intent(app, PlayerService.class);
        intent.setAction("action_upload_offline_listen_logs");
        app.startService(intent);
    }

    /**
     * 判断该单声是否正在被播放
     * @param track 单声
     * @return boolean 的返回结果. 
     */
    public static boolean isTrackPlaying(Track track) {
        if (track != null) {
            // This local shadows the static app field and fetches the instance again at call time.
            LannoRixApplication app = LannoRixApplication.getInstance();
            PlayerEngine engine = app.getPlayerControllerImpl();
            // A track counts as playing only while the engine reports playback and it is the
            // queue's current track; isTrackCurrent below skips the isPlaying check.
            if (engine != null && engine.isPlaying()) {
                PlayQueue queue = engine.getQueue();
                if (queue != null) {
                    return track.equals(queue.getCurrentTrack());
                }
            }
        }
        return false;
    }

    /**
     * 判断该单声是否为播放队列的当前单声（无论是否正在播放）
     * @param track 单声
     * @return boolean 的返回结果. 
     */
    public static boolean isTrackCurrent(Track track) {
        if (track != null) {
            LannoRixApplication app = LannoRixApplication.getInstance();
            PlayerEngine engine = app.getPlayerControllerImpl();
            if (engine != null) {
                PlayQueue queue = engine.getQueue();
                if (queue != null) {
                    return track.equals(queue.getCurrentTrack());
                }
            }
        }
        return false;
    }

    /**
     * 打开播放器
     */
    public static void openPlayer(Context context) {
        PlayerActivity.start(context);
    }
}
