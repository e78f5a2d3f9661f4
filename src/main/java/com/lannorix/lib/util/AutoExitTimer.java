/*
 * Builds the list of auto-exit choices shown in the timing dialog (a cancel row, one row per
 * minute delay from a resource array, and rows that stop after tracks end), turns the user's pick
 * into saved settings plus a service command, and keeps registered observers told how much time is
 * left. A pick flows from showExitDialog through TimerDialogClickListener into onOptionSelected.
 * That method either applies a minute delay through applyExitMinutes or switches on track-end
 * mode, and both paths end in sendExitTime, which starts PlayerService with the delay in seconds.
 * Track-end mode lives in the application flag behind setHeadsetPlugged and isHeadsetPlugged,
 * while the minute delay lives in default preferences. Observers recompute the remaining time on
 * each playback progress tick and also accept countdown broadcasts.
 */
package com.lannorix.lib.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.model.PlayQueue;
import com.lannorix.fm.services.PlayerService;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.fm.widget.OptionListDialog.OptionListDialogBuilder;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.player.PlayerListener;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages display logic and system state for automatic exits.
 */
public class AutoExitTimer {
    /**
     * Also used by ExitTimeReceiver as its log tag.
     */
    static final String TAG = AutoExitTimer.class.getSimpleName();

    /**
     * Created by getInstance on first use; building it is also what fills options.
     */
    private static AutoExitTimer instance;

    // 定时时间选项数组
    private static ArrayList<ExitOption> options = new ArrayList<ExitOption>();
    /**
     * Shared by all callers; applyExitMinutes refreshes every entry here after a new delay is
     * applied.
     */
    private static ArrayList<AutoExitObserver> observers = new ArrayList<AutoExitObserver>();

    /**
     * Tags for ExitOption.type; buildOptions adds the CANCEL row first, then the MINUTES rows,
     * then the TRACKS rows.
     */
    public static final class ExitType {
        protected ExitType() {
        }

        public static final int CANCEL = 1;
        public static final int MINUTES = 2;
        public static final int TRACKS = 3;

        private static final int[] VALUES = {CANCEL, MINUTES, TRACKS};
    }

    /**
     * One dialog row; minutes is set only for CANCEL (0) and MINUTES rows, so TRACKS rows keep the
     * default 0.
     */
    public static final class ExitOption {
        private int type;
        private String label;
        private int minutes;
    }

    private LannoRixApplication app;
    private StoragePaths settings;
    private PlayerEngine player;

    /**
     * The player reference is read once here, so later checks use the controller that existed at
     * construction.
     */
    private AutoExitTimer() {
        app = LannoRixApplication.getInstance();
        settings = StoragePaths.getInstance();
        player = app.getPlayerControllerImpl();

        buildOptions();
    }

    /**
     * Clears before adding, so a rebuild never duplicates rows; row order equals dialog index
     * order, which onOptionSelected and getSelectedIndex depend on. Example: minute array {15, 30}
     * and track array {1} give [cancel, 15, 30, track-end], size 4, with the track row at index 3.
     */
    private static void buildOptions() {
        Context context = LannoRixApplication.getInstance();

        options.clear();

        ExitOption option = new ExitOption();
        option.type = ExitType.CANCEL;
        // Zero minutes makes applyExitMinutes disable the timer and send zero seconds without a
        // toast.
        option.minutes = 0;
        option.label = "取消定时关闭";
        options.add(option);
        // 定时时间组
        int[] times = context.getResources().getIntArray(R.array.auto_exit_item_by_minute);
        if (times != null && times.length > 0) {
            int length = times.length;
            for (int i = 0; i < length; i++) {
                option = new ExitOption();
                option.type = ExitType.MINUTES;
                option.minutes = times[i];
                option.label = times[i] + "分钟后";
                options.add(option);
            }
        }
        // 跟随专辑组
        times = context.getResources().getIntArray(R.array.auto_exit_item_by_track);
        if (times != null && times.length > 0) {
            int length = times.length;
            for (int i = 0; i < length; i++) {
                int tracks = times[i];
                option = new ExitOption();
                option.type = ExitType.TRACKS;
                // A count of 1 gets the current-program wording; any other count is put into the
                // label text.
                if (tracks == 1) {
                    option.label = "当前节目播放结束后";
                } else {
                    option.label = tracks + "个节目播放结束后";
                }
                options.add(option);
            }
        }
    }

    public static AutoExitTimer getInstance() {
        if (instance == null) {
            instance = new AutoExitTimer();
        }
        return instance;
    }

    /** Returns true if an automatic exit is set. */
    public final boolean canAutoExit() {
        // True in either mode: a saved minute delay is enabled, or the track-end flag is set.
        return StoragePaths.isAutoExitEnabled() || app.isHeadsetPlugged();
    }

    public static void registerObserver(Context context, AutoExitObserver observer) {
        // The contains check makes registration idempotent, so attach, and with it
        // registerReceiver, runs once per observer.
        if (observer != null && !observers.contains(observer)) {
            observer.attach(context);
            observers.add(observer);
        }
    }

    public static void unregisterObserver(Context context, AutoExitObserver observer) {
        // Only registered observers are detached, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        if (observer != null && observers.contains(observer)) {
            observer.detach(context);
            observers.remove(observer);
        }
    }

    /**
     * Labels follow options order; before getInstance has built the options this returns an empty
     * array.
     */
    public static String[] getOptionLabels() {
        String[] items = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            ExitOption option = options.get(i);
            if (option != null) {
                items[i] = option.label;
            }
        }
        return items;
    }

    /**
     * Saves the minutes, leaves track-end mode, enables the timer only for a nonzero value, and
     * sends the delay in seconds. Example: 30 sends 1800 with a toast; 0 sends 0 silently and
     * disables the timer.
     */
    private void applyExitMinutes(Context context, int minutes, String eventTag) {
        StoragePaths.getDefaultPrefs().putInt("auto_exit_time_minutes", minutes)
                .apply();

        app.removeDelayedMessages();
        // Choosing a minute delay turns track-end mode off, so getSelectedIndex then searches by
        // minutes.
        app.setHeadsetPlugged(false);
        StoragePaths.setAutoExitEnabled(minutes != 0);
        sendExitTime(context, minutes * 60, false, true);

        // This counts the value of time list that user choosed
        if (context != null) {
            // 定时统计
            StatisticsReporter.reportPageEvent(context, StatisticsReporter.PageEventType.SettingPage,
                    "AutoExit_" + minutes + "_Min");
            // The chosen minute count is reported as the event value under the caller's tag.
            List<String> values = new ArrayList<String>();
            values.add(String.valueOf(minutes));
            EventTracker.recordEvent(context, eventTag, "timing", values);
        }
        // Observers are refreshed last, after the new flags are set, so refreshState reads the
        // updated mode.
        for (AutoExitObserver observer : observers) {
            if (observer != null) {
                observer.refreshState();
            }
        }
    }

    /**
     * The current selection from getSelectedIndex is pre-checked; a tap reaches onOptionSelected
     * with the tapped row index through TimerDialogClickListener.
     */
    public final void showExitDialog(Context context, String eventTag) {
        String[] items = getOptionLabels();
        OptionListDialogBuilder builder = new OptionListDialogBuilder(context);
        builder.setMessage(context.getString(R.string.set_timing_dialog_title));
        builder.setItems(items, getSelectedIndex(), new TimerDialogClickListener(this, context,
                eventTag));
        // Any exception while creating or showing the dialog is ignored, leaving the timer
        // settings unchanged.
        try {
            builder.create().show();
        } catch (Exception e) {
        }
    }

    /**
     * Any index at or past the last row takes the track-end branch; that branch needs a loaded
     * player, otherwise it shows a toast and returns with nothing changed.
     */
    public final void onOptionSelected(Context context, int position, String eventTag) {
        if (position >= (options.size() - 1)) {
            // 跟随专辑选项的处理
            if (player == null || !player.isLoaded()) {
                ToastUtils.showBottomToast(context,
                        context.getString(R.string.set_timing_no_track_playing));
                return;
            }

            // 跟随播放统计
            if (context != null) {
                StatisticsReporter.reportPageEvent(context,
                        StatisticsReporter.PageEventType.SettingPage, "AutoExit_TrackEnd");
                List<String> values = new ArrayList<String>();
                values.add("next");
                EventTracker.recordEvent(context, eventTag, "timing", values);
            }

            // Sets the track-end flag, sends 0 seconds with the track flag so a toast still
            // appears, and disables minute mode so getSelectedIndex reports the last row.
            LannoRixApplication.getInstance().setHeadsetPlugged(true);
            app.removeDelayedMessages();
            sendExitTime(context, 0, true, true);
            StoragePaths.setAutoExitEnabled(false);
        } else {
            // Stays -1 only when the row is null. Example: with rows [cancel, 15, 30, track-end],
            // position 1 yields 15 minutes.
            int minutes = -1;
            if (position != (options.size() - 1)) {
                ExitOption option = options.get(position);
                if (option != null) {
                    minutes = option.minutes;
                }
            }

            applyExitMinutes(context, minutes, eventTag);
        }
    }

    // Exit timer utilities

    private static void sendExitTime(Context context, int seconds, Boolean playingAlbumTrack,
            boolean showToast) {

        // The toast appears only for a real timer: nonzero seconds or track-end mode. Cancel, sent
        // as (0, false), stays silent.
        if (showToast && (seconds != 0 || playingAlbumTrack)) {
            ToastUtils.showCenterToast(context, true,
                    context.getString(R.string.player_alarm_success));
        }

        // Cancel and track-end both send 0 seconds; only the minute path sends a positive value.
        Intent intent = new Intent(context, PlayerService.class);
        intent.setAction("action_set_auto_exit_danxinben");
        intent.putExtra("autoexit_senconds", seconds);
        context.startService(intent);
    }

    /**
     * Re-sends the full saved delay, not the time that was left, and does so only when more than 0
     * minutes were saved; no toast is shown.
     */
    public static void restoreAutoExit() {
        int minutes = getSavedMinutes();
        if (minutes > 0) {
            sendExitTime(LannoRixApplication.getInstance(), minutes * 60, false, false);
        }
    }

    /**
     * Pairs a broadcast receiver and a player progress listener that both report to one
     * ExitTimeListener; attach must come before detach, and registerObserver and
     * unregisterObserver keep that order.
     */
    public static final class AutoExitObserver {
        ExitTimeListener callback;
        private LannoRixApplication app;
        private StoragePaths settings;
        private PlayerEngine player;
        private BroadcastReceiver receiver = new ExitTimeReceiver(this);
        private ListenerAdapter exitListener = new ExitTimeCallback(this);
        /**
         * Matches the countdown broadcasts that ExitTimeReceiver turns into callbacks.
         */
        IntentFilter filter = new IntentFilter("com.lannorix.fm.BROADCAST_UPDATE_TIME_danxinben");

        public AutoExitObserver(ExitTimeListener callback) {
            // Runs the private constructor first, so app, settings and player are set before the
            // callback is stored.
            this();
            this.callback = callback;
        }

        private AutoExitObserver() {
            app = LannoRixApplication.getInstance();
            settings = StoragePaths.getInstance();
            player = app.getPlayerControllerImpl();
        }

        /**
         * Seconds are computed only in track-end mode with a loaded player; otherwise the callback
         * gets 0. Example: duration 300 and position 120 give 180.
         */
        final void refreshState() {
            boolean enabled = StoragePaths.isAutoExitEnabled() || app.isHeadsetPlugged();
            int seconds = 0;

            if (app.isHeadsetPlugged() && player != null && player.isLoaded()) {
                PlayQueue queue = player.getQueue();
                Track current = queue != null ? queue.getCurrentTrack() : null;
                int duration = player.getDurationSeconds();
                // When the player reports no duration, the current track's duration text is parsed
                // instead.
                if (duration <= 0) {
                    duration =
                            FormatUtils.parseClockSeconds(current == null ? "" : current
                                    .getDurationText());
                }
                // A duration of 0 becomes 1, so the remainder is 1 minus the current position.
                seconds = duration == 0 ? 1 : duration;
                seconds -= player.getCurrentSeconds();
            }

            if (callback != null) {
                callback.onExitTimeChanged(enabled, seconds);
            }
        }

        /**
         * Both sources feed the same callback; the broadcast path and the progress path can each
         * report.
         */
        public final void attach(Context context) {
            context.registerReceiver(receiver, filter);
            app.addListener(exitListener);
        }

        public final void detach(Context context) {
            app.removeListener(exitListener);
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Receives an enabled flag and a remaining time in seconds, from refreshState or from a
     * countdown broadcast.
     */
    public static abstract interface ExitTimeListener {
        public abstract void onExitTimeChanged(boolean isEnabled, int seconds);
    }

    /**
     * Reads the key that applyExitMinutes writes.
     */
    private static int getSavedMinutes() {
        return StoragePaths.getDefaultPrefs().getInt(
                "auto_exit_time_minutes");
    }

    /**
     * In track-end mode this returns the last row. Otherwise it returns the first row whose
     * minutes match the saved value, so a saved 0 matches the cancel row at index 0, and a value
     * with no matching row gives -1.
     */
    public final int getSelectedIndex() {
        int selected = -1;
        if (!app.isHeadsetPlugged()) {
            int minutes = getSavedMinutes();
            for (ExitOption option : options) {
                if (option != null && option.minutes == minutes) {
                    selected = options.indexOf(option);
                    break;
                }
            }
        } else {
            selected = (options.size() - 1);
        }
        return selected;
    }

    /**
     * Empty implementation of {@link PlayerListener}; subclasses only handle
     * playback progress.
     */
    abstract static class ListenerAdapter implements PlayerListener {
        /**
         * These overrides are final and empty, so a subclass cannot change them; onProgress is
         * left for the subclass to supply.
         */
        @Override
        public final void onLoading() {
        }

        @Override
        public final boolean canStart() {
            return false;
        }

        @Override
        public final void onPrepared(Track track) {
        }

        @Override
        public final void onTrackStarted(Track track) {
        }

        @Override
        public final void onTrackSwitched(Track previous, Track current) {
        }

        @Override
        public final void onBuffering(Track track, int percent) {
        }

        @Override
        public final void onTrackStopped(Track started) {
        }

        @Override
        public final void onPaused(Track paused) {
        }

        @Override
        public final void onCompleted(Track completed) {
        }

        @Override
        public final void onError(Track track, int what, int extra) {
        }

        @Override
        public final void onEdgeReached(Edge edge) {
        }

        @Override
        public final void onQueueEmpty() {
        }

        @Override
        public final void onTrackSourceChanged(Track track, Album album) {
        }
    }
}
