/*
 * Shows the player's play queue as a track list with a page bar for paged albums, inside the
 * PlayerActivity it must be attached to. refreshView is the central step: it reads the activity's
 * current album and the engine's queue, rebuilds the page buttons and grid only when the album
 * changes, refills the shared tracks list and marks download states. Page buttons and grid items
 * both go to loadPage with a 1-based page number. The track adapter is kept in step by refreshView
 * and by download broadcasts received between onResume and onPause.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.ac;
import com.a.a.k;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.fm.adapters.AlbumPageAdapter;
import com.lannorix.fm.adapters.PlaylistAdapter;
import com.lannorix.fm.downloadmgr.DownloadManager;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.downloadmgr.DownloadTask;
import com.lannorix.fm.model.PlayQueue;
import com.lannorix.fm.storage.HistoryDatabase;
import com.lannorix.fm.widget.AutoScrollListView;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.ScrollDirectionListener;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.player.PlayerListenerAdapter;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.lib.util.PlaybackHelper;
import com.lannorix.lib.util.ViewAnimator;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表
 */
public class PlayListFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Created anew on each onResume and unregistered in onPause, so it exists only while the
     * fragment is resumed.
     */
    private UpdateReceiver updateReceiver;

    LannoRixApplication app;

    private DTActionBar actionBar;
    AutoScrollListView listView;
    View pageContainer;
    ImageView expandIndicator;
    TextView albumInfoView;
    View subContainer;
    LinearLayout pageButtonContainer;
    private GridView pageGrid;

    /**
     * Built once over the tracks list; refreshView and the receiver change that list in place and
     * then notify this adapter.
     */
    PlaylistAdapter trackAdapter;
    AlbumPageAdapter albumPageAdapter;

    private View contentView;

    /**
     * The album last shown; refreshView compares the activity's album against it to decide whether
     * the page bar must be rebuilt.
     */
    Album currentAlbum;
    /**
     * Sort value read from HistoryDatabase in updateTitle and passed to loadPage; 0 selects the
     * ascending icon.
     */
    int sortOrder;
    /**
     * 1-based page number compared against the button tags in highlightCurrentPage.
     */
    int currentPage;
    /**
     * The adapter's backing list, so it is cleared and refilled rather than replaced.
     */
    ArrayList<Track> tracks = new ArrayList<Track>();

    DownloadManager downloadQueue;
    PlayerEngine playbackManager;

    PlayerActivity playerActivity;

    /**
     * Holds the page buttons added to pageButtonContainer, in page order, so their colours can be
     * reset without walking the container's dividers.
     */
    private List<Button> pageButtons = new ArrayList<Button>(4);

    private DTActionBar.ButtonContent headerButton;
    private Bitmap ascIcon;
    private Bitmap descIcon;

    /**
     * Both listeners are created with this fragment, so each exists once per fragment instance and
     * is reused across resume cycles.
     */
    private ScrollDirectionListener scrollListener = new PlayListFragmentSlideAnimator(this);
    private PlayerListenerAdapter playerListener = new PlayListFragmentPlayerCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = LannoRixApplication.getInstance();
        downloadQueue = DownloadService.getInstance(this.app);
        playbackManager = this.app.getPlayerControllerImpl();
        // Both sort icons are decoded once here and swapped into headerButton by updateTitle.
        ascIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sort_playlist_asc);
        descIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sort_playlist_desc);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so wiring and the first refreshView run only once per
        // fragment instance even if onCreateView is called again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_playlist, null);
            listView = (AutoScrollListView) findViewById(R.id.listview);
            actionBar = (DTActionBar) findViewById(R.id.header);
            pageContainer = findViewById(R.id.page_container);
            pageGrid = (GridView) findViewById(R.id.gridview);
            subContainer = findViewById(R.id.page_sub_container1);
            pageButtonContainer = (LinearLayout) findViewById(R.id.horizontal_page_container);
            expandIndicator = (ImageView) findViewById(R.id.page_col_exp_indicator);
            albumInfoView = (TextView) findViewById(R.id.album_track_num);

            actionBar.setBackgroundResource(R.color.player_background_mask_actionbar);

            actionBar.setOptionMinorButton(new DTActionBar.ButtonContent(
                    getString(R.string.public_back),
                    BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_action_bar_close)), new PlayListFragmentBackClickListener(this));

            headerButton = new DTActionBar.ButtonContent("", ascIcon);
            actionBar.setMenuButton(DTActionBar.MenuMode.IMAGE_MAJOR_MINOR,
                    headerButton, new PlayListFragmentSortClickListener(this)
            );

            trackAdapter = new PlaylistAdapter(getActivity(), tracks);
            listView.setAdapter(trackAdapter);
            listView.setOnItemClickListener(this);
            pageGrid.setOnItemClickListener(this);
            listView.setOnScrollListener(scrollListener);
            expandIndicator.setOnClickListener(this);
            trackAdapter.setDownloadClickListener(new PlayListFragmentDownloadClickListener(this));

            // This needs playerActivity, which onAttach sets before the view is created.
            refreshView();
        }

        // A cached view may still sit in its previous parent; removing it first lets the container
        // add it again without an already-has-a-parent error.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }

        return contentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects any other host early, because refreshView, updateBackground and the receiver
        // calls all use PlayerActivity methods.
        if (!(activity instanceof PlayerActivity)) {
            throw new ClassCastException(activity.toString() + " must be instance of " + PlayerActivity.class.getName());
        }
        playerActivity = (PlayerActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached activity isn't kept reachable from this fragment.
        playerActivity = null;
    }

    private View findViewById(int id) {
        return contentView.findViewById(id);
    }

    @Override
    public void onResume() {
        // Listener and receiver are registered here and released in onPause, so player and
        // download updates reach the list only while it is on screen.
        this.app.addListener(playerListener);
        this.updateReceiver = new UpdateReceiver();
        IntentFilter intentFilter = new IntentFilter("com.lannorix.fm.download.DownloadService.UpdateUi");
        playerActivity.registerReceiver(this.updateReceiver, intentFilter );
        super.onResume();
    }

    @Override
    public void onPause() {
        this.app.removeListener(playerListener);
        playerActivity.unregisterReceiver(this.updateReceiver);
        super.onPause();
    }

    /**
     * A null album skips the page bar and title update but the track list is still reloaded from
     * the queue below.
     */
    public final void refreshView() {
        Album album = playerActivity.getCurrentAlbum();

        // 更新一下标题
        updateTitle(album);

        if (album != null) {
            // getTrackCount returns the queue's mode, and a mode of 1 hides the page bar without
            // touching the page state.
            if (this.getTrackCount() == 1) {
                pageContainer.setVisibility(View.GONE);
            } else {
                pageContainer.setVisibility(View.VISIBLE);

                if (!album.equals(currentAlbum)) {
                    // 专辑变了，做一次初始化
                    albumInfoView.setText(
                            String.format(
                                    getString(R.string.album_page_info),
                                    album.getPageCount(),
                                    album.getPlayCount()
                            ));
                    currentAlbum = album;

                    // currentPage is seeded from album.getPageIndex(), the same value the page adapter
                    // receives.
                    currentPage = album.getPageIndex();
                    albumPageAdapter = new AlbumPageAdapter(
                            playerActivity,
                            album.getPageIndex(),
                            album,
                            R.layout.grid_item_player_album_page
                    );

                    pageGrid.setAdapter(albumPageAdapter);

                    pageButtons.clear();
                    // Old buttons and dividers are removed together, so the list and the container
                    // stay the same length.
                    pageButtonContainer.removeAllViews();
                    for (int i = 0; i < album.getPageCount(); i++) {
                        Button button = new Button(playerActivity);
                        // Arithmetic binds before the string join, so with getPageCount() 3 and
                        // getPlayCount() 250 the titles are "1-100", "101-200" and "201-250"; only
                        // the last range ends at getPlayCount().
                        String title = i * 100 + 1 + "-" +
                                (i < album.getPageCount() - 1 ? ((i + 1) * 100) : album.getPlayCount()
                                );
                        button.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        ));
                        // padding 10dp
                        button.setPadding(CommonUtils.dpToPx(10), 0, CommonUtils.dpToPx(10), 0);
                        button.setText(title);
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                getResources().getDimensionPixelSize(R.dimen.text_size_h3));
                        button.setBackgroundResource(R.color.transparent);
                        // Tags are 1-based page numbers, the same numbering loadPage and
                        // highlightCurrentPage use.
                        button.setTag(i + 1);
                        button.setOnClickListener(this);

                        // add分割线
                        ImageView divider = new ImageView(playerActivity);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                getResources().getDimensionPixelSize(R.dimen.common_vertical_divider_width),
                                LinearLayout.LayoutParams.FILL_PARENT);
                        int margin = CommonUtils.dpToPx(10);
                        params.setMargins(0, margin, 0, margin);
                        divider.setLayoutParams(params);
                        divider.setBackgroundResource(R.color.player_playlist_page_divider);
                        pageButtonContainer.addView(button);
                        pageButtonContainer.addView(divider);
                        pageButtons.add(button);
                    }

                    updateBackground();
                    highlightCurrentPage(album);

                } else {
                    // 让当前页高亮
                    albumPageAdapter.setCurrentPage(album.getPageIndex());
                    highlightCurrentPage(album);
                }

                // Checked after either branch, so an album with zero or one page never shows the
                // bar even after a rebuild.
                if (currentAlbum.getPageCount() <= 1) {
                    pageContainer.setVisibility(View.GONE);
                }
            }
        }

        if (playbackManager != null) {
            PlayQueue queue = this.playbackManager.getQueue();
            // Cleared even when the queue is null, in which case the list ends up empty.
            tracks.clear();
            if (queue != null && queue.getTracks() != null) {
                tracks.addAll(queue.getTracks());
                markDownloadedTracks();

                // Posted so the scroll runs later on the UI thread, after this method returns and
                // the adapter has been notified of the new data.
                listView.post(new PlayListFragmentScrollRunnable(this, queue));
            }
        }

        // Stored again here so a null album is also recorded, which makes the next non-null album
        // count as a change.
        currentAlbum = album;
    }

    /**
     * Marks each track in the list by id: state 2 for tracks in running or pending download tasks,
     * and state 3 for tracks of any downloaded album whose id equals the queue's album. The
     * state-3 pass runs last, so a track found in both places ends as 3. Matching is a nested
     * loop, costing tasks times tracks comparisons.
     */
    private void markDownloadedTracks() {
        List<DownloadTask> downloadingTasks = this.downloadQueue.getDownloadingTasks();
        for (DownloadTask downloadTask : downloadingTasks) {
            for (Track track : this.tracks) {
                if (downloadTask.getTrack().getId() == track.getId()) {
                    track.setDownloadState(2);
                }
            }
        }

        List<DownloadTask> downloadingTask = this.downloadQueue.getPendingTasks();
        if (downloadingTask != null) {
            for (DownloadTask downloadTask : downloadingTask) {
                for (Track track : this.tracks) {
                    if (downloadTask.getTrack().getId() == track.getId()) {
                        track.setDownloadState(2);
                    }
                }
            }
        }

        List<Album> albums = this.downloadQueue.getAlbums();
        // The album scan stops at the first iteration where the queue or its album is null, since
        // no album could match then.
        if (albums != null) {
            for (Album album : albums) {
                PlayQueue queue = this.playbackManager.getQueue();
                if (queue != null && queue.getAlbum() != null) {
                    if (album.getId() == queue.getAlbum().getId()) {
                        for (Track track : album.getTracks()) {
                            for (Track t : this.tracks) {
                                if (t.getId() == track.getId()) {
                                    t.setDownloadState(3);
                                }
                            }
                        }
                    }
                } else {
                    break;
                }
            }
        }

        // A single notify after all passes redraws every changed row at once.
        this.trackAdapter.notifyDataSetChanged();
    }

    /**
     * Crops two horizontal strips from the activity's background bitmap for the two page
     * sub-containers, each a quarter of the bitmap's height, taken from halfway down and from
     * three quarters down. The width is the smaller of display and bitmap width, so the crop stays
     * inside the bitmap. For a 1080x1920 bitmap on a 720-wide display both strips are 720 wide and
     * 480 tall, starting at y 960 and y 1440. Any other drawable type leaves the backgrounds
     * unchanged.
     */
    final void updateBackground() {
        Drawable background = playerActivity.getBackgroundDrawable();
        if (background != null && background instanceof BitmapDrawable) {
            Bitmap bgB = (((BitmapDrawable) background).getBitmap());

            Display display = playerActivity.getWindowManager().getDefaultDisplay();
            int w = display.getWidth();
            int h = display.getHeight();

            Point size = new Point(w, h);
            int targetWidth = size.x > bgB.getWidth() ? bgB.getWidth() : size.x;

            Bitmap b = Bitmap.createBitmap(bgB,
                    0,
                    bgB.getHeight() / 2,
                    targetWidth,
                    bgB.getHeight() / 4
            );
            subContainer.setBackgroundDrawable(new BitmapDrawable(b));

            b = Bitmap.createBitmap(bgB,
                    0,
                    bgB.getHeight() * 3 / 4,
                    targetWidth,
                    bgB.getHeight() / 4
            );
            findViewById(R.id.page_sub_container2).setBackgroundDrawable(
                    new BitmapDrawable(b)
            );
        }
    }

    /**
     * Colours the button whose tag equals currentPage orange and every other button gray; with
     * currentPage 2 the "101-200" button is highlighted. A null album makes every button gray.
     */
    void highlightCurrentPage(Album album) {
        if (pageButtons != null) {
            for (Button button : pageButtons) {
                Integer index = (Integer) button.getTag();
                if (index != null &&
                        album != null &&
                        index.intValue() == currentPage) {
                    button.setTextColor(getResources().getColor(R.color.orange));
                } else {
                    button.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                }
            }
        }
    }

    /**
     * Does nothing for a null album, leaving the title, sortOrder and icon as they were.
     */
    void updateTitle(Album album) {
        if(null != album) {
            actionBar.setTitle(album.getTitle());

            sortOrder = HistoryDatabase.getInstance().getAlbumSort(album.getId());
            if (sortOrder == 0) {
                headerButton.icon = ascIcon;
            } else {
                headerButton.icon = descIcon;
            }
            // headerButton is shared with the action bar, so changing its icon field only shows
            // after this refresh.
            actionBar.refresh();
        }
    }

    /**
     * Returns the queue's mode rather than a count of its tracks, and 0 when there is no engine or
     * queue; refreshView and onItemClick both use this value.
     */
    final int getTrackCount() {
        return playbackManager != null && playbackManager.getQueue() != null ? playbackManager.getQueue().getMode() : 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof GridView) {
            // 点击页码
            int pageIndex = position + 1;
            loadPage(pageIndex);
        } else {
            // 点击列表中的节目
            int track_pos = position - listView.getHeaderViewsCount();

            Track track = trackAdapter.getTrack(track_pos);

            ArrayList<String> playlist = new ArrayList<String>();
            // The event records the current page, the track index and whether the track is in
            // download state 3.
            playlist.add(currentPage + "");
            playlist.add(String.valueOf(track_pos));
            playlist.add((track.getDownloadState() == 3) ? "downloaded" : "undownloaded");
            EventTracker.recordEvent(view.getContext(), "playlist page", "play", playlist);

            if (track != null) {
                // The album comes from the activity at click time rather than from currentAlbum.
                Album album = playerActivity.getCurrentAlbum();
                PlaybackHelper.sendPlayIntent(
                        playerActivity,
                        track,
                        album,
                        getTrackCount(),
                        false
                );
            }
        }
    }

    @Override
    public void onClick(View v) {
        // 这个是当前这个keyboard的关闭于打开的按钮
        if (v.getId() == R.id.page_col_exp_indicator) {
            // 收回去的动画，先会下去，淡出
            if (subContainer.getVisibility() == View.VISIBLE) {
                // The measured height is the distance the sub-container travels: collapsing runs
                // translationY from 0 to that height, expanding runs it back to 0.
                int height = ViewAnimator.measureHeight(subContainer);
                ac pageDownAnimator = k.a(
                        subContainer,
                        "translationY",
                        new float[]{0, height});
                pageDownAnimator.a(new AccelerateInterpolator());
                pageDownAnimator.c(getResources().getInteger(R.integer.animation_time_short));
                pageDownAnimator.a(new PlayListFragmentCollapseListener(this));
                pageDownAnimator.a();
            } else {
                // 展开的动画，向上移动
                int height = ViewAnimator.measureHeight(subContainer);
                ac pageUpAnimator = k.a(
                        subContainer,
                        "translationY",
                        new float[]{height, 0});
                pageUpAnimator.a(new AccelerateInterpolator());
                pageUpAnimator.c(getResources().getInteger(R.integer.animation_time_short));
                pageUpAnimator.a(new PlayListFragmentExpandListener(this));
                pageUpAnimator.a();
            }

            // 页码按钮栏的淡入淡出动画
            if (pageButtonContainer.getVisibility() == View.VISIBLE) {
                ac alphaAnimator = k.a(pageButtonContainer,
                        "alpha", new float[]{1.0F, 0.0F});
                alphaAnimator.a(new AccelerateInterpolator());
                alphaAnimator.c(getResources().getInteger(R.integer.animation_time_short));
                alphaAnimator.a(new PlayListFragmentFadeOutListener(this));
                alphaAnimator.a();
            } else {
                ac alphaAnimator = k.a(pageButtonContainer,
                        "alpha", new float[]{0.0F, 1.0F});
                alphaAnimator.a(new AccelerateInterpolator());
                alphaAnimator.c(getResources().getInteger(R.integer.animation_time_short));
                alphaAnimator.a(new PlayListFragmentFadeInListener(this));
                alphaAnimator.a();
            }
        } else {
            // 这个应该是翻页的东西
            Integer pageIndex = (Integer) v.getTag();
            if (pageIndex != null) {
                loadPage(pageIndex);
            }
        }
    }

    /**
     * Requests one page of the current album with the stored sortOrder; the callback is given the
     * requested page number. Nothing is requested before an album has been shown.
     */
    void loadPage(int pageIndex) {
        if (currentAlbum != null) {
            ApiConfig.initClient().loadAlbumContents(
                    playerActivity,
                    currentAlbum.getId(),
                    pageIndex,
                    sortOrder,
                    new PlayListFragmentPageCallback(this, pageIndex)
            );
        }
    }

    /**
     * Updates one track's download state from download service broadcasts: type 1 sets state 3 and
     * type 6 sets state 2. Other types, and tracks not in the list, are ignored.
     */
    private final class UpdateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null && "com.lannorix.fm.download.DownloadService.UpdateUi".equals(intent.getAction())) {
                switch (intent.getIntExtra("type", -1)) {
                    case 1:
                        intent.getSerializableExtra("data_album");
                        Track track = (Track) intent.getSerializableExtra("data_track");

                        if (track != null) {
                            for (Track t : tracks) {
                                if (track.getId() == t.getId()) {
                                    t.setDownloadState(3);
                                    trackAdapter.notifyDataSetChanged();
                                    // Returns after the first id match, so only one list entry is
                                    // updated and the adapter is notified once.
                                    return;
                                }
                            }
                        }
                        break;
                    case 6:
                        intent.getSerializableExtra("data_album");
                        track = (Track) intent.getSerializableExtra("data_track");

                        if (track != null) {
                            for (Track t : tracks) {
                                if (track.getId() == t.getId()) {
                                    // The same match as above, with state 2, the value
                                    // markDownloadedTracks gives to running and pending tasks.
                                    t.setDownloadState(2);
                                    trackAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                        break;
                }
            }
        }
    }
}
