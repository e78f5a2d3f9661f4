/*
 * Drives the now-playing screen inside PlayerActivity, showing the current track's cover, title,
 * times and play/pause and download state, and sending button taps to the player engine, the
 * activity and the download manager. Views are inflated once and reused across onCreateView calls,
 * and the static helpers let separate listener and runnable classes update those views through
 * package-private fields. onResume registers the playback listener, the auto-exit observer and a
 * download broadcast receiver, then redraws the track only when it changed or a refresh was
 * requested; onPause removes all three. Login results come back through onActivityResult and open
 * the comment screen.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.fm.activity.TrackCommentActivity;
import com.lannorix.fm.config.AppConstants;
import com.lannorix.fm.downloadmgr.DownloadManager;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.downloadmgr.DownloadTask;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.MessageDialog;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.player.PlayerListener;
import com.lannorix.lib.util.AutoExitTimer;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.lib.util.PlaybackHelper;
import com.lannorix.lib.util.TrackFiles;
import com.lannorix.statistics.EventTracker;

import java.util.List;

/**
 * 播放器界面
 */
public class PlayFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach and cleared in onDetach; click handling, the receiver and several helpers
     * dereference it, so they rely on the fragment being attached.
     */
    PlayerActivity playerActivity;

    /**
     * Taken from the application's thumbnail in onCreate; loadAlbumCover shows it at once, before
     * any image for the current track has loaded.
     */
    Bitmap albumBitmap;

    /**
     * UI相关
     */
    private View root;
    private DTActionBar actionBar;
    ImageView albumImage;
    SeekBar seekBar;
    ImageView autoExitButton;
    TextView autoExitTime;
    ImageView downloadButton;
    ImageView playPauseButton;
    private View prevButton;
    private View nextButton;
    private ImageView listButton;
    private ImageView historyButton;
    TextView currentTimeView;
    TextView totalTimeView;
    private TextView titleView;

    /**
     * Taken from the application in onCreate and possibly null; updatePlayPauseIcon,
     * loadAlbumCover and the control buttons check for null before using it.
     */
    PlayerEngine player;
    private DownloadReceiver downloadReceiver;
    boolean isActive = false;
    /**
     * Wraps statusListener; it is registered with AutoExitTimer in onResume and unregistered in
     * onPause, so auto-exit updates reach the fragment only while it is resumed.
     */
    private AutoExitTimer.AutoExitObserver playerCallback;
    private AutoExitTimer.ExitTimeListener statusListener = new PlayFragmentClockStateListener(this);
    private AutoExitTimer playerManager;
    /**
     * Set when request 30001 returns OK, so that the next onResume redraws the track info even
     * when the track is unchanged; onResume then clears it.
     */
    private boolean needsRefresh = false;

    LannoRixApplication app;
    /**
     * Only read in this class: onResume and loadAlbumCover compare against it to skip redrawing or
     * reloading for the same track.
     */
    Track currentTrack;
    /**
     * Each of these helper objects receives this fragment, which gives it access to the
     * package-private views and fields used by the static helpers below.
     */
    private Runnable postRunnable = new PlayDownloadStateRunnable(this);
    private PlayerListener playbackListener = new PlayFragmentPlayerCallback(this);
    private SeekBar.OnSeekBarChangeListener seekListener = new PlayFragmentSeekBarListener(this);
    private DownloadManager downloadManager;

    boolean isReady = false;

    /**
     * 更新播放时间与总时长
     */
    static void updateTrackTime(PlayFragment fragment, Track track, int position) {
        // Uses the track's own duration text when it parses to more than zero seconds; otherwise
        // it formats the player's duration, writes it back into the track and shows it. For
        // example, a track whose text parses to 0 while the player reports 245 seconds stores the
        // formatted 245 seconds, so later calls take the first branch.
        int duration = FormatUtils.parseClockSeconds(track.getDurationText());
        if (track != null && duration > 0) {
            fragment.currentTimeView.setText(FormatUtils.formatClock(position));
            fragment.totalTimeView.setText(track.getDurationText());
        } else if (fragment.player != null) {
            // 声音时长无效时，使用播放器的时长
            track.setDurationText(FormatUtils.formatClock(fragment.player.getDurationSeconds()));
            fragment.currentTimeView.setText(FormatUtils.formatClock(position));
            fragment.totalTimeView.setText(track.getDurationText());
        }
    }

    /**
     * Static entry point that lets the separate callback classes redraw the title and download
     * icon.
     */
    static void refreshTrackInfo(PlayFragment fragment, Track track) {
        fragment.showTrackInfo(track);
    }

    /**
     * 恢复默认封面与暂停状态
     */
    static void resetPlayerViews(PlayFragment fragment) {
        // Clears the secondary progress and any loading rotation before showing the paused icon,
        // so no spinner stays on the button.
        fragment.albumImage.setImageResource(R.drawable.bg_play_default_album);
        fragment.seekBar.setSecondaryProgress(0);
        fragment.playPauseButton.clearAnimation();
        fragment.playPauseButton.setImageResource(R.drawable.sel_btn_track_paused);
    }

    /**
     * 显示封面，并加载当前播放声音的图片
     */
    static void loadAlbumCover(PlayFragment fragment) {
        // Shows a cover straight away (the cached thumbnail, or the default artwork) so the view
        // is never blank while the track image loads.
        if (fragment.albumBitmap != null) {
            fragment.albumImage.setImageBitmap(fragment.albumBitmap);
        } else {
            fragment.albumImage.setImageResource(R.drawable.bg_play_default_album);
        }
        if (fragment.player != null && fragment.player.getQueue() != null) {
            Track track = fragment.player.getQueue().getCurrentTrack();
            if (track != null) {
                // 声音无图片时，使用专辑图片
                if (TextUtils.isEmpty(track.getImageUrl())) {
                    // With no album, the track's HQ audio URL is used as the image URL; the
                    // loader's fail image then covers a URL that yields no picture.
                    Album album = fragment.playerActivity.getCurrentAlbum();
                    track.setImageUrl(album != null ? album.getImageUrl() : track.getAudioHqUrl());
                }
                // Skips a new image request when the queue's track equals currentTrack, so the
                // same cover is not loaded twice.
                if (!track.equals(fragment.currentTrack)) {
                    ImageLoader.Options options = new ImageLoader.Options();
                    options.config = AppConstants.IMAGE_CONFIG;
                    options.setLoadingImage(R.drawable.bg_play_default_album);
                    options.setFailImage(R.drawable.bg_play_default_album);
                    // The listener is given the track as well as the view, so the loaded image can
                    // be matched with the track it was requested for.
                    ImageLoader.loadImage(track.getImageUrl(),
                            new PlayCoverImageLoadListener(fragment, fragment.albumImage, track), options);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gathers the shared singletons once per fragment instance; player may come back null and
        // is checked wherever it is used.
        this.app = LannoRixApplication.getInstance();
        this.downloadManager = DownloadService.getInstance(app);
        albumBitmap = app.getThumbnailBitmap();
        player = app.getPlayerControllerImpl();
        playerManager = AutoExitTimer.getInstance();
        playerCallback = new AutoExitTimer.AutoExitObserver(statusListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views and listeners are created only on the first call; later calls return the same root
        // with its state kept.
        if (root == null) {

            // get layout
            root = inflater.inflate(R.layout.fragment_playing, null);
            // init views
            albumImage = (ImageView) this.findView(R.id.album_image);
            actionBar = (DTActionBar) this.findView(R.id.header);
            seekBar = (SeekBar) this.findView(R.id.player_seekbar);
            autoExitButton = (ImageView) this.findView(R.id.player_auto_exit);
            autoExitTime = (TextView) this.findView(R.id.player_auto_exit_time);
            downloadButton = (ImageView) this.findView(R.id.player_download);
            playPauseButton = (ImageView) this.findView(R.id.player_ctrl_play_pause);
            prevButton = this.findView(R.id.player_ctrl_prev_track);
            nextButton = this.findView(R.id.player_ctrl_next_track);
            currentTimeView = (TextView) this.findView(R.id.player_track_time);
            totalTimeView = (TextView) this.findView(R.id.player_track_total_time);
            titleView = (TextView) this.findView(R.id.player_track_title);
            listButton = (ImageView) this.findView(R.id.player_list);
            historyButton = (ImageView) this.findView(R.id.player_history);

            // add listeners
            actionBar.setOptionMinorButton(new DTActionBar.ButtonContent(getString(R.string.public_back), BitmapFactory.decodeResource(
                    getActivity().getResources(), R.drawable.ic_action_bar_back_down)), new PlayBackClickListener(this));
            actionBar.setMenuButton(DTActionBar.MenuMode.TEXT_ONLY, new DTActionBar.ButtonContent(getString(R.string.player_details_more)), this);
            seekBar.setOnSeekBarChangeListener(seekListener);
            albumImage.setOnClickListener(this);
            autoExitButton.setOnClickListener(this);
            downloadButton.setOnClickListener(this);
            playPauseButton.setOnClickListener(this);
            prevButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            listButton.setOnClickListener(this);
            titleView.setOnClickListener(this);
            historyButton.setOnClickListener(this);
            this.findView(R.id.player_comment).setOnClickListener(this);
            this.findView(R.id.player_comment_write).setOnClickListener(this);

            // post runnable to resize view
            albumImage.post(new PlayCoverResizeRunnable(this));

        }

        // must remove root from parent if it has a parent
        // or the root can't be added twice
        ViewGroup parent = (ViewGroup) root.getParent();
        // A View can have only one parent, so the reused root must be detached from its previous
        // container before it is returned again.
        if (parent != null) {
            parent.removeView(root);
        }

        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Anything other than PlayerActivity is rejected at attach time, because the rest of the
        // class calls PlayerActivity-only methods.
        if (activity instanceof PlayerActivity) {
            playerActivity = (PlayerActivity) activity;
        } else {
            throw new ClassCastException(activity.toString()
                    + " must be instance of " + PlayerActivity.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        playerActivity = null;
    }

    private View findView(int id) {
        return root.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registrations here are undone one by one in onPause, so callbacks arrive only while the
        // fragment is resumed.
        app.addListener(playbackListener);
        AutoExitTimer.registerObserver(getActivity(), playerCallback);
        if (player != null && player.isPlaying()) {
            // Secondary progress is used as an all-or-nothing marker: 100 while playing, 0
            // otherwise.
            seekBar.setSecondaryProgress(100);
        } else {
            seekBar.setSecondaryProgress(0);
        }
        final Track currentTrack = playerActivity.getCurrentTrack();
        // Redraws when the activity's track differs from currentTrack or a refresh was flagged;
        // returning OK from request 30001 with the same track still redraws.
        if (currentTrack != null && (!currentTrack.equals(this.currentTrack) || needsRefresh)) {
            showTrackInfo(currentTrack);
            updateActionBarTitle();
            fetchAlbumDetail();
            needsRefresh = false;
        }
        updatePlayPauseIcon();
        // A new receiver is created on each resume and unregistered in onPause; two actions are
        // registered, but onReceive acts only on the UpdateUi action.
        downloadReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter("com.lannorix.fm.download.DownloadService.UpdateUi");
        intentFilter.addAction("com.lannorix.fm.playing.item");
        getActivity().registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * 更新下载按钮状态
     * 
     * @param trackId
     * @param albumId
     */
    private void updateDownloadIcon(int trackId, int albumId) {
        // 默认状态
        downloadButton.setImageResource(R.drawable.ic_album_item_download_nomal);
        // Checks run in order (downloading, pending, then downloaded), and a later match
        // overwrites the earlier icon, so a downloaded track shows as complete even if it is also
        // queued. Each break leaves only the innermost loop.
        DownloadManager downloadManager = DownloadService.getInstance(LannoRixApplication.getInstance());
        if (downloadManager !=null) {
            // 下载中
            List<DownloadTask> downloadingTasks = downloadManager.getDownloadingTasks();
            if (downloadingTasks !=null && !downloadingTasks.isEmpty()) {
                for (DownloadTask task : downloadingTasks) {
                    // A task matches only when both the album id and the track id are equal.
                    if (task.getAlbum().getId() == albumId && trackId == task.getTrack().getId()) {
                        downloadButton.setImageResource(R.drawable.anim_frame_downloading_list_item);
                        break;
                    }
                }
            }
            // 准备中
            List<DownloadTask> pendingTasks = downloadManager.getPendingTasks();
            if (pendingTasks !=null && !pendingTasks.isEmpty()) {
                for (DownloadTask task : pendingTasks) {
                    if (task.getAlbum().getId() == albumId && trackId == task.getTrack().getId()) {
                        downloadButton.setImageResource(R.drawable.anim_frame_downloading_list_item);
                        break;
                    }
                }
            }
            // 已下载
            List<Album> downloadedAlbums = downloadManager.getAlbums();
            if (downloadedAlbums != null && !downloadedAlbums.isEmpty()) {
                for (Album album : downloadedAlbums) {
                    if (album.getId() == albumId) {
                        List<Track> tracks = album.getTracks();
                        if (tracks !=null && !tracks.isEmpty()) {
                            for (Track track : tracks) {
                                if (trackId == track.getId()) {
                                    downloadButton.setImageResource(R.drawable.ic_album_item_download_complete);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        app.removeListener(playbackListener);
        AutoExitTimer.unregisterObserver(getActivity(), playerCallback);
        // Pairs with registerReceiver in onResume; removing it without a matching register would
        // throw.
        getActivity().unregisterReceiver(downloadReceiver);
    }

    final void updatePlayPauseIcon() {
        // Shows the rotating loading icon whenever there is no player, no queue, or the player is
        // still preparing; otherwise the icon follows isPlaying.
        if (player != null && player.getQueue() != null && !player.isPreparing()) {
            if (player.isPlaying()) {
                playPauseButton.clearAnimation();
                playPauseButton.setImageResource(R.drawable.sel_btn_track_playing);
            } else {
                playPauseButton.clearAnimation();
                playPauseButton.setImageResource(R.drawable.sel_btn_track_paused);
            }
        } else {
            // 初始态，未加载音频队列
            playPauseButton.setImageResource(R.drawable.ic_track_loading);
            // The animation is loaded with playerActivity as its context, so this needs the
            // fragment to be attached.
            Animation animation = AnimationUtils.loadAnimation(playerActivity, R.anim.rotate);
            if (animation != null) {
                playPauseButton.startAnimation(animation);
            }
        }
    }

    private final class DownloadReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only download types 1 and 6 change anything; other types and a missing type (-1)
            // fall through the switch unchanged.
            if (intent != null && "com.lannorix.fm.download.DownloadService.UpdateUi".equals(intent.getAction())) {
                // 下载状态类型
                int type = intent.getIntExtra("type", -1);
                // 回传的Track对象
                Track downloadTrack = (Track) intent
                        .getSerializableExtra("data_track");
                switch (type) {
                    case 1:
                        if (downloadTrack != null && playerActivity != null && !playerActivity.isFinishing()
                                && playerActivity.getCurrentTrack() != null) {
                            // Tracks are matched by id, not by identity, because the track comes
                            // from a deserialized intent extra.
                            if (downloadTrack.getId() == playerActivity.getCurrentTrack().getId()) {
                                downloadButton.setImageResource(R.drawable.ic_album_item_download_complete);
                                // Type 1 shows the complete icon and sets state 3 on the
                                // activity's current track.
                                playerActivity.getCurrentTrack().setDownloadState(3);
                            }
                        }
                        break;
                    case 6:
                        if (downloadTrack != null && playerActivity != null && !playerActivity.isFinishing()
                                && playerActivity.getCurrentTrack() != null) {
                            if (downloadTrack.getId() == playerActivity.getCurrentTrack().getId()) {
                                downloadButton.setImageResource(R.drawable.anim_frame_downloading_list_item);
                                // Type 6 shows the downloading animation and sets state 2 on the
                                // current track.
                                playerActivity.getCurrentTrack().setDownloadState(2);
                            }
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.album_image: {
                // show track detail
                playerActivity.showTrackDetails();
                break;
            }
            case R.id.player_list: {
                // 显示当前专辑的声音列表
                if (playerActivity.getCurrentAlbum() != null) {
                    playerActivity.showPlayList();
                }
                break;
            }
            case R.id.player_track_title: {
                playerActivity.showTrackPreview();
                break;
            }
            case R.id.common_menu_major_text_button: {
                playerActivity.showMoreDetails();
                break;
            }
            case R.id.player_comment:
            case R.id.player_comment_write: {
                // The comments of the playing track; a logged-out user logs in first, and
                // onActivityResult opens them under 40001 (40002 to write one).
                boolean write = view.getId() == R.id.player_comment_write;
                // A logged-in user goes straight to the comment screen; otherwise the login result
                // is resumed in onActivityResult.
                if (app.isLoggedIn()) {
                    TrackCommentActivity.start(this, playerActivity.getCurrentTrack(), write);
                } else {
                    startActivityForResult(new Intent(getActivity(), LoginGuideActivity.class), write ? 40002 : 40001);
                }
                break;
            }
            case R.id.player_history: {
                // 显示同频道播放历史
                playerActivity.showPlayHistory();
                break;
            }
            case R.id.player_auto_exit: {
                // show auto exit
                playerActivity.showAutoExit();
                break;
            }
            case R.id.player_download: {
                // 文件已存在
                if (TrackFiles.hasCachedTrack(playerActivity.getCurrentTrack())) {
                    Toast.makeText(getActivity(), getString(R.string.player_details_download_active),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // 下载队列已满
                if (downloadManager == null || downloadManager.getAllTaskCount() >= 500) {
                    Toast.makeText(getActivity(), getString(R.string.public_download_toast_queue_full),
                            Toast.LENGTH_LONG).show();
                    // 非Wi-Fi环境，且禁止2G/3G下载
                } else {
                    // On network types 3 or 2 without mobile download permission, a confirm dialog
                    // is shown and PlayClickListener handles the positive answer; the break skips
                    // refreshAfterDelay.
                    if ((app.getNetworkType() == 3
                            || app.getNetworkType() == 2)
                            && !LannoRixApplication.isMobileDownloadAllowed()) {
                        new MessageDialog.Builder(getActivity())
                                .title(getString(R.string.public_hint))
                                .message(getString(R.string.public_download_dialog_content))
                                .positiveText(getString(R.string.public_download_dialog_start))
                                .negativeText(getString(R.string.public_cancel))
                                .positiveListener(new PlayClickListener(this)).show();
                        break;
                    }
                    // Reached only when the file is not cached, the queue has room and the network
                    // check passed.
                    playerActivity.refreshAfterDelay();
                }
                break;
            }
            default: {
                // Control buttons do nothing when there is no player.
                if (view == null) {
                    return;
                }
                if (player == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.player_ctrl_play_pause:
                        EventTracker.recordEvent(view.getContext(), "play page", "play_pause", null);
                        // Taps are ignored while preparing; the event reports the state before the
                        // toggle, so a playing track is logged as PauseTrack.
                        if (!player.isPreparing()) {
                            if (player.isPlaying()) {
                                StatisticsReporter.reportPageEvent(playerActivity,
                                        StatisticsReporter.PageEventType.PlayerPage, "PauseTrack");
                            } else {
                                StatisticsReporter.reportPageEvent(playerActivity,
                                        StatisticsReporter.PageEventType.PlayerPage, "PlayTrack");
                            }
                            PlaybackHelper.playOrPause();
                        }
                        break;
                    case R.id.player_ctrl_next_track:
                        // isFastClick drops rapid repeat taps, so one burst of taps skips only one
                        // track.
                        if (!CommonUtils.isFastClick()) {
                            StatisticsReporter.reportPageEvent(playerActivity,
                                    StatisticsReporter.PageEventType.PlayerPage, "NextTrack");
                            EventTracker.recordEvent(view.getContext(), "play page", "next", null);
                            // 上下首切换时，startPosition=0
                            player.setStartPosition(0);
                            player.playNext();
                        }
                        break;
                    case R.id.player_ctrl_prev_track:
                        if (!CommonUtils.isFastClick()) {
                            StatisticsReporter.reportPageEvent(playerActivity,
                                    StatisticsReporter.PageEventType.PlayerPage, "PrevTrack");
                            EventTracker.recordEvent(view.getContext(), "play page", "last", null);
                            // 理由同上
                            player.setStartPosition(0);
                            player.playPrevious();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 请求服务器获取声音详情
     */
    final void fetchAlbumDetail() {
        // Requests details for the activity's current track; the callback is given the track it
        // asked about.
        Track track = playerActivity.getCurrentTrack();
        if (track != null) {
            ApiConfig.initClient().loadContent(playerActivity, track.getId(),
                    new PlayFragmentTrackRequestCallback(this, track));
        }
    }

    final void updateActionBarTitle() {
        Album album = playerActivity.getCurrentAlbum();
        if (album != null) {
            actionBar.setTitle(album.getTitle());
        }
    }

    /**
     * 显示正在播放的Track信息
     * 
     * @param track
     */
    void showTrackInfo(Track track) {
        if (track != null) {
            // Ideographic spaces (U+3000) pad both ends of the title.
            titleView.setText("\u3000" + track.getTitle() + "\u3000");
            updateDownloadIcon(track.getId(), track.getAlbumId());
        }
    }

    // seek to time
    public final void seekToTime(String clockTime) {
        // A result of 0 is raised to 1 second, so for example a parsed 0 seeks to 1000 ms and a
        // parsed 90 seeks to 90000 ms.
        int seconds = FormatUtils.parseClockSeconds(clockTime);

        // 解析结果为0时按1秒处理
        if (seconds == 0) {
            seconds = 1;
        }

        // Assumes player is non-null; seekTo takes milliseconds.
        player.seekTo(seconds * 1000);

        // Seeking also starts playback when the player was stopped or paused.
        if (!player.isPlaying()) {
            player.play();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results act; codes 40001 and 40002 come from the login prompt in onClick.
        if (resultCode == Activity.RESULT_OK && requestCode != 50001) {
            switch (requestCode) {
                case 40001:
                    TrackCommentActivity.start(this, playerActivity.getCurrentTrack(), false);
                    break;
                case 40002:
                    TrackCommentActivity.start(this, playerActivity.getCurrentTrack(), true);
                    break;
                case 30001:
                    // Defers the redraw to the next onResume instead of doing it here.
                    needsRefresh = true;
                    break;
            }
        }
    }
}
