/*
 * Builds the expanded floating player panel and keeps it in step with the app's shared player
 * engine. The constructor inflates the layout, records the panel size in static fields, and wires
 * the controls to one click listener with itself as seek-bar listener. It then registers itself as
 * the player's listener and starts a background thread that watches the system log. Player
 * callbacks update the play icon, time labels and progress bar, while track changes refresh titles
 * and album art through updateTrackInfo. The panel goes away through close(), the back key, or the
 * log watcher seeing a home-screen launch and posting to a handler that makes the same hide and
 * show calls.
 */
package com.lannorix.fm.widget;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.fm.model.PlayQueue;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.player.PlayerListener;
import com.lannorix.lib.util.FloatingWindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Player events arrive through the PlayerListener methods below. Several of those callbacks have
 * empty bodies and ignore the event.
 */
public final class FloatWindowView extends LinearLayout implements SeekBar.OnSeekBarChangeListener, PlayerListener {
    /**
     * Package-private so FloatWindowClickListener and FloatWindowHandler can use this context
     * directly.
     */
    Context context;
    private LannoRixApplication app;
    /**
     * Shared player taken from the application. It can be null, which is why most uses here check
     * it first.
     */
    PlayerEngine player;

    private SeekBar progressBar;
    private ImageButton settingButton;
    private ImageView albumImage;
    private TextView startText;
    private TextView endText;
    private TextView albumTitle;
    private TextView trackTitle;
    private ImageButton nextButton;
    private ImageButton prevButton;
    private Handler handler = new FloatWindowHandler(this);
    private View.OnClickListener clickListener = new FloatWindowClickListener(this);
    ImageButton playPauseButton;

    /**
     * Set from the inflated layout's declared width and height in each constructor call, so the
     * most recently built panel decides these shared values.
     */
    public static int windowWidth;
    public static int windowHeight;

    private ImageLoader.ImageDisplayOptions albumImageOptions;
    /**
     * Volatile because the watcher thread reads and clears it while the UI thread clears it on
     * detach. False stops both watcher loops.
     */
    private volatile boolean running;
    /**
     * Holds the current logcat process so detaching can destroy it, which ends a reader blocked in
     * readLine.
     */
    private volatile Process logcatProcess;

    public FloatWindowView(Context context) {
        super(context);
        albumImageOptions = new ImageLoader.ImageDisplayOptions(R.drawable.ic_track_default, AdConfig.adHeightTiny);
        running = true;
        this.context = context;
        app = LannoRixApplication.getInstance();
        player = app.getPlayerControllerImpl();
        LayoutInflater.from(context).inflate(R.layout.activity_float_setting, this);
        View viewMain = findViewById(R.id.big_window_layout);
        windowWidth = viewMain.getLayoutParams().width;
        windowHeight = viewMain.getLayoutParams().height;
        progressBar = (SeekBar)findViewById(R.id.progress_bar);
        settingButton = (ImageButton)findViewById(R.id.setting_button);
        albumImage = (ImageView)findViewById(R.id.album_image);
        startText = (TextView)findViewById(R.id.startText);
        endText = (TextView)findViewById(R.id.endText);
        albumTitle = (TextView)findViewById(R.id.album_title);
        trackTitle = (TextView)findViewById(R.id.track_title);
        nextButton = (ImageButton)findViewById(R.id.dt_win_next);
        prevButton = (ImageButton)findViewById(R.id.dt_win_play_pre);
        playPauseButton = (ImageButton)findViewById(R.id.dt_win_play_pause);
        findViewById(R.id.top_layout).setOnClickListener(clickListener);
        findViewById(R.id.bottom_layout).setOnClickListener(clickListener);
        albumImage.setOnClickListener(clickListener);
        progressBar.setOnSeekBarChangeListener(this);
        nextButton.setOnClickListener(clickListener);
        prevButton.setOnClickListener(clickListener);
        playPauseButton.setOnClickListener(clickListener);
        settingButton.setOnClickListener(clickListener);
        if (player != null) {
            player.setListener(this);
        }
        updateTrackInfo();
        setFocusableInTouchMode(true);
        // While playing, the pause icon is shown; otherwise the play icon is shown, matching what
        // onPaused and onTrackStopped set.
        if (player.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.ic_float_pause_normal);
        } else {
            playPauseButton.setImageResource(R.drawable.ic_float_play_normal);
        }
        // The watcher relies on running having been set true above. It runs until detach, a log
        // read failure or a home-screen launch clears the flag.
        new LogcatWatcherThread().start();
        // Registering with the application pairs with removeListener in close().
        LannoRixApplication.getInstance().addListener(this);
    }

    /**
     * Unregisters from the application first, then hides this panel and shows the floating view in
     * its place.
     */
    final void close() {
        LannoRixApplication.getInstance().removeListener(this);
        FloatingWindowManager.hideMemoryView(context);
        FloatingWindowManager.showFloatingView(context);
    }

    /**
     * However the window is removed, its log watcher stops with it.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag before destroying the process keeps the watcher's outer loop from
        // starting a new logcat afterward.
        running = false;
        // Reading the field once into a local means the null check and destroy act on the same
        // process even if the watcher replaces it.
        Process process = logcatProcess;
        if (process != null) {
            process.destroy();
        }
        super.onDetachedFromWindow();
    }



    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the panel and consumes the key. The view receives key events because it is
        // set focusable in touch mode.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onError(Track track, int errorCode, int errorCode2) {
    }

    @Override
    public final void onTrackStopped(Track track) {
        // A stop resets the panel to zero: play icon, empty progress bar and 00:00 elapsed.
        playPauseButton.setImageResource(R.drawable.ic_float_play_normal);

        progressBar.setProgress(0);
        startText.setText("00:00");
    }

    @Override
    public final boolean canStart() {
        // Refreshes the labels and art, then always answers false.
        updateTrackInfo();
        return false;
    }

    @Override
    public final void onTrackStarted(Track track) {
    }

    @Override
    public final void onProgress(Track track, int currSec) {
        Track curTrack;
        // Without a player, neither the bar nor the labels change.
        if (player != null) {
            PlayQueue queue = player.getQueue();
            if (queue != null) {
                curTrack = queue.getCurrentTrack();
            } else {
                curTrack = null;
            }
            // Starts at 1 so the division below is defined when there is no current track or its
            // duration parses as 0.
            long mTotalSec = 1;
            if (curTrack != null) {
                // getDurationText() is parsed here as a clock string for the total duration, and is
                // also shown as the end time.
                mTotalSec = FormatUtils.parseClockSeconds(curTrack.getDurationText());
                endText.setText(curTrack.getDurationText());
                if (mTotalSec == 0) {
                    mTotalSec = 1;
                }
            }
            // Integer percent of the track. For example, at 45 s of a 180-second duration, 45 *
            // 100 / 180 gives 25.
            int percent = Float.valueOf(currSec * 100 / mTotalSec).intValue();
            progressBar.setProgress(percent);
            startText.setText(FormatUtils.formatClock(currSec));
        }
    }

    @Override
    public final void onPrepared(Track track) {
    }

    @Override
    public final void onPaused(Track track) {
        playPauseButton.setImageResource(R.drawable.ic_float_play_normal);
    }

    @Override
    public final void onCompleted(Track track) {
    }

    /**
     * Fills elapsed time, track title and duration, and album title and cover from the player's
     * queue. Each label keeps its old value when the queue, track or album it comes from is
     * missing.
     */
    private void updateTrackInfo() {
        if (player != null) {
            PlayQueue queue = player.getQueue();
            startText.setText(FormatUtils.formatClock(player.getCurrentSeconds()));
            Album album;
            Track curTrack;
            if (queue != null) {
                album = queue.getAlbum();
                curTrack = queue.getCurrentTrack();
            } else {
                album = null;
                curTrack = null;
            }
            if (curTrack != null) {
                trackTitle.setText(curTrack.getTitle());
                endText.setText(curTrack.getDurationText());
            }
            if (album != null) {
                albumTitle.setText(album.getTitle());
                // The string handed to ImageLoader comes from the album summary, or from the
                // subtitle when the summary is blank. If both are blank, no image is loaded and
                // the current one stays.
                String whichPic = album.getSummary();
                if (FormatUtils.isBlank(whichPic)) {
                    whichPic = album.getSubtitle();
                }
                FormatUtils.isBlank(whichPic);
                if (!FormatUtils.isBlank(whichPic)) {
                    ImageLoader.display(whichPic, (ImageView)findViewById(R.id.album_image), albumImageOptions);
                }
            }
        }
    }

    @Override
    public final void onLoading() {
    }

    @Override
    public final void onBuffering(Track track, int percent) {
        if (player != null) {
            // Buffering percent goes to the secondary progress, on the same 0 to 100 scale that
            // the primary progress uses here.
            progressBar.setSecondaryProgress(percent);
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. setProgress calls from onProgress also fire this method, but with
        // fromUser false, so they are ignored.
        if (fromUser && player != null) {
            Track track = null;
            PlayQueue queue = player.getQueue();
            if (null != queue) {
                track = queue.getCurrentTrack();
            }
            if (null != track) {
                // A zero duration is raised to 1 so the product below stays defined.
                int durationSecond = FormatUtils.parseClockSeconds(track.getDurationText());
                if (durationSecond == 0) {
                    durationSecond = 1;
                }
                // progress is a percentage of the duration; the seek position is in milliseconds
                int position = progress * durationSecond * 10;
                // For example, 25 percent of 180 seconds gives 25 * 180 * 10 = 45000 ms, which is
                // 45 s into the track.
                player.seekTo(position);
                StatisticsReporter.reportPageEvent(context, StatisticsReporter.PageEventType.FloatWindow, "onProgressChanged");
            }
        }
    }

    @Override
    public final void onTrackSwitched(Track oldTrack, Track newTrack) {
        // A track change rereads title, duration, elapsed time and art from the queue.
        updateTrackInfo();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onQueueEmpty() {
    }

    @Override
    public final void onTrackSourceChanged(Track track, Album album) {
    }

    @Override
    public final void onEdgeReached(PlayerListener.Edge edge) {
    }

    // Reads the ActivityManager log and closes the window once the home screen is launched.
    private final class LogcatWatcherThread extends Thread {
        @Override
        public final void run() {
            // The outer loop starts logcat again whenever its output ends while running is still
            // true.
            while (FloatWindowView.this.running) {
                Process process = null;
                BufferedReader reader = null;
                try {
                    // Starts logcat with a filter string that keeps ActivityManager info lines and
                    // silences other tags.
                    process = Runtime.getRuntime().exec(new String[]{"logcat", "ActivityManager:I *:S"});
                    // Published so onDetachedFromWindow can destroy this process.
                    FloatWindowView.this.logcatProcess = process;
                    reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    while (FloatWindowView.this.running) {
                        String line = reader.readLine();
                        if (line != null) {
                            // indexOf greater than 0 matches only when the category text appears
                            // after the first character of the line.
                            if (line.indexOf("android.intent.category.HOME") > 0) {
                                // Clearing running before the break ends both loops.
                                FloatWindowView.this.running = false;
                                // The close is posted to the handler so the window calls run on
                                // the thread that created the view, not on this watcher thread.
                                FloatWindowView.this.handler.sendMessage(FloatWindowView.this.handler.obtainMessage());
                                // Clearing the log buffer stops a later watcher from matching this
                                // same home launch, since logcat first prints the entries already
                                // buffered.
                                Runtime.getRuntime().exec("logcat -c");
                                break;
                            }
                        } else {
                            // End of stream leaves the inner loop. The outer loop then starts a
                            // new logcat if running is still true.
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A log that cannot be read ends the watch instead of retrying at once, forever.
                    FloatWindowView.this.running = false;
                } finally {
                    // Each pass closes its own reader and destroys its own process, whether it
                    // ended by a match, end of stream or an exception.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (process != null) {
                        process.destroy();
                    }
                }
            }
        }
    }
}
