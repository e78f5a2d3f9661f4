/*
 * Connects the player engine to PlayerService: callbacks update shared service state such as
 * currentTrack, previousTrack, lastTrackId, the wifi lock and the notification, and most then pass
 * the event on to service.playerEventHandler when it is set. Track switches and pauses also feed
 * play-history statistics, reporting the outgoing or paused track with its listened time and
 * recording pause_play or start_play events. canStart decides whether playback may begin under
 * roaming protection, and onEdgeReached either loops a sort-order-1 album back to its first track
 * or defers to the service.
 */
package com.lannorix.fm.services;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lannorix.fm.ActivityStack;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.model.PlayQueue;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.player.PlayerListener;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;

/**
 * Forwards every player event to playerEventHandler when set. Adds notification, broadcast, wifi
 * lock and statistics handling around it.
 */
final class PlayerListenerAdapter implements PlayerListener {
    final PlayerService service;

    PlayerListenerAdapter(PlayerService service) {
        this.service = service;
    }

    @Override
    public final void onBuffering(Track track, int percent) {
        if (service.playerEventHandler != null) {
            service.playerEventHandler.onBuffering(track, percent);
        }
    }

    @Override
    public final void onTrackSwitched(Track oldTrack, Track newTrack) {
        service.currentTrack = newTrack;
        service.updateHistoryPosition(newTrack);
        service.updateNotification(newTrack);
        // The broadcast carries the id of the track being left, read from lastTrackId before it is
        // overwritten below; a lastTrackId of 0 means there was none and the extra is omitted.
        Intent intent = new Intent("com.lannorix.fm.playing.item");
        if (service.lastTrackId != 0) {
            intent.putExtra("data_track_id", service.lastTrackId);
        }
        service.sendBroadcast(intent);
        service.lastTrackId = newTrack.getId();
        if (service.playerEventHandler != null) {
            service.playerEventHandler.onTrackSwitched(oldTrack, newTrack);
        }

        if (service.previousTrack != null) // 若是播放的第一首歌曲，不记录，从第二首歌曲开始记录
        {
            Log.d("PlayerService",
                    "UploadTrackHistory:" + service.previousTrack.toString() + "time:"
                            + FormatUtils.formatClock((int) service.previousTrack.getHistorySeconds()));
            // Only a previous track heard for more than one second is reported, but its pause_play
            // event is recorded in every case.
            if (service.previousTrack.getHistorySeconds() > 1) {
                StatisticsReporter.reportTrackCompleted(service.getApplicationContext(),
                        service.previousTrack);// 上传前一首播放记录
            }

            // Event fields, in order: track id, listened time as a clock string, and the current
            // date and time.
            ArrayList<String> list = new ArrayList<String>();
            list.add("" + service.previousTrack.getId());// 声音id
            list.add("" + FormatUtils.formatClock((int) service.previousTrack.getHistorySeconds()));// 声音播放时长
            list.add("" + FormatUtils.formatDateTime(System.currentTimeMillis()));// 点击停止的当前时间

            EventTracker.recordEvent(service, "playcontent", "pause_play", list);
        }

        // 开始播放时间
        newTrack.setListenTime(System.currentTimeMillis());

        // 开始播放：记录列表保存一条播放记录
        Log.d("PlayerService",
                "UploadTrackHistory:" + newTrack.toString() + "time:"
                        + FormatUtils.formatClock((int) newTrack.getHistorySeconds()));

        // The incoming track is reported without the one-second guard, with whatever history
        // seconds it carries at its start.
        StatisticsReporter.reportTrackCompleted(service.getApplicationContext(), newTrack);

        ArrayList<String> list = new ArrayList<String>();
        list.add("" + newTrack.getId());// 声音id
        list.add("" + FormatUtils.formatClock((int) newTrack.getHistorySeconds()));// 声音播放时长
        list.add("" + FormatUtils.formatDateTime(System.currentTimeMillis()));// 当前时间

        EventTracker.recordEvent(service, "playcontent", "start_play", list);

        // Saved last so the next switch treats this track as the outgoing one; the very first
        // switch finds null and reports nothing for a previous track.
        service.previousTrack = newTrack;

    }

    @Override
    public final void onProgress(Track track, int progress) {
        // Progress of 0 or less skips listenLogThread but still reaches the handler.
        if (progress > 0) {
            service.listenLogThread.setPosition(progress);
            service.listenLogThread.wakeUp();
        }

        if (service.playerEventHandler != null) {
            service.playerEventHandler.onProgress(track, progress);
        }
    }

    @Override
    public final void onTrackStopped(Track t) {
        Log.d("PlayerService", "PlayListener onTrackStop ");
        // The wifi lock is released before the handler hears of the stop.
        service.wifiLock.release();
        if (service.playerEventHandler != null) {
            service.playerEventHandler.onTrackStopped(t);
        }
    }

    @Override
    public final boolean canStart() {
        Log.d("PlayerService", "PlayListener onTrackStart ");
        // The wifi lock is held only for the roaming check below.
        service.wifiLock.acquire();
        // roaming_protection defaults to true when unset. Playback is refused only with wifi
        // disabled, protection on and the network roaming; e.g. wifi enabled while roaming still
        // allows it.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(service);
        boolean roamingProtection = pref.getBoolean("roaming_protection", true);
        boolean result = true;
        if (!service.wifiManager.isWifiEnabled() && roamingProtection) {
            if (service.telephonyManager.isNetworkRoaming()) {
                result = false;
            }
        }
        // Released before asking the handler, so the lock is not held while
        // playerEventHandler.canStart runs.
        service.wifiLock.release();
        if (service.playerEventHandler != null) {
            // The non-short-circuit & always calls playerEventHandler.canStart(), even when result
            // is already false.
            return result & service.playerEventHandler.canStart();
        } else {
            return result;
        }
    }

    @Override
    public final void onTrackStarted(Track t) {
        Log.d("PlayerService", "PlayListener onTrackStarted ");

        // Passes null rather than t, as onPaused does; only onTrackSwitched hands a track to
        // updateNotification.
        service.updateNotification(null);

        if (service.playerEventHandler != null) {
            service.playerEventHandler.onTrackStarted(t);
        }
    }

    @Override
    public final void onPaused(Track t) {
        service.updateNotification(null);
        Log.d("PlayerService", "PlayListener onTrackPause ");
        if (service.playerEventHandler != null) {
            service.playerEventHandler.onPaused(t);
        }
        // A pause reports the paused track itself, with the same more-than-one-second guard and
        // the same three pause_play fields as a switch.
        if (t != null)
        {
            Log.d("PlayerService", "UploadTrackHistory:" + t.toString() + "time:"
                    + FormatUtils.formatClock((int) t.getHistorySeconds()));
            if (t.getHistorySeconds() > 1) {
                StatisticsReporter.reportTrackCompleted(service.getApplicationContext(), t);// 上传播放记录
            }
            ArrayList<String> list = new ArrayList<String>();
            list.add("" + t.getId());// 声音id
            list.add("" + FormatUtils.formatClock((int) t.getHistorySeconds()));// 声音播放时长
            list.add("" + FormatUtils.formatDateTime(System.currentTimeMillis()));// 点击停止的当前时间
            EventTracker.recordEvent(service, "playcontent", "pause_play", list);
        }

    }

    @Override
    public final void onError(Track t, int errorCode, int sec_errorCode) {
        Log.d("PlayerService", "PlayListener onTrackStreamError ");
        if (service.playerEventHandler != null) {
            service.playerEventHandler.onError(t, errorCode, sec_errorCode);
        }
    }

    @Override
    public final void onPrepared(Track track) {
        Log.d("PlayerService", "PlayListener onTrackPrepared ");
        if (service.playerEventHandler != null) {
            service.playerEventHandler.onPrepared(track);
        }
    }

    @Override
    public final void onLoading() {
        Log.d("PlayerService", "PlayListener onStartPrepare ");
        if (service.playerEventHandler != null) {
            service.playerEventHandler.onLoading();
        }
    }

    @Override
    public final void onCompleted(Track track) {
        // Not forwarded to playerEventHandler: completion only exits the app, after removing the
        // application's delayed messages, when a headset is plugged and media buttons are enabled.
        LannoRixApplication application = LannoRixApplication.getInstance();
        if (application.isHeadsetPlugged() && application.isMediaButtonEnabled()) {
            application.removeDelayedMessages();
            ActivityStack.getInstance().exitApp(application);
        }

    }

    @Override
    public final void onEdgeReached(Edge edge) {
        if (service.playerEngine != null) {
            PlayQueue playQueue = service.playerEngine.getQueue();
            if (playQueue != null) {
                Album album = playQueue.getAlbum();
                // Sort order 1 wraps around: the queue restarts at index 0, playback resumes and a
                // page-end broadcast is sent; any other order is left to
                // PlayerService.onEdgeReached. A null engine or queue ignores the edge.
                if (album.getSortOrder() == 1)
                {
                    service.playerEngine.getQueue().setCurrentIndex(0);
                    service.playerEngine.play();

                    Intent intent = new Intent("com.lannorix.fm.page.end");
                    service.sendBroadcast(intent);
                }

                else {
                    service.onEdgeReached(edge);
                }
            }
        }
    }

    @Override
    public final void onQueueEmpty() {
        // Queue emptiness is only forwarded; the adapter changes no service state for it.
        Log.d("PlayerService", "PlayListener onPlaylistUpdated ");
        if (service.playerEventHandler != null) {
            service.playerEventHandler.onQueueEmpty();
        }
    }

    @Override
    public final void onTrackSourceChanged(Track oldTrack, Album refreshedAlbum) {
        Log.d("PlayerService", "PlayListener onPlaylistLoadFailed ");
        if (service.playerEventHandler != null) {
            service.playerEventHandler.onTrackSourceChanged(oldTrack, refreshedAlbum);
        }
    }
}
