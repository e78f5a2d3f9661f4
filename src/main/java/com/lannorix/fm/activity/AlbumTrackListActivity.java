/*
 * Shows one album's tracks a page at a time, below a header with the cover, a text line and
 * download-all buttons, with an optional page selector, and can mix ad notices into the list. The
 * static start methods put the album id, title and list type into the intent. onCreate reads them,
 * loads ad slots from preferences and requests the current page. showAlbumPage then refills
 * displayItems, the list the adapter shares, and redraws the page buttons. Between onResume and
 * onPause a broadcast receiver updates playback and download state on the tracks already shown.
 * Page clicks change currentPage and request again.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.AlbumPageAdapter;
import com.lannorix.fm.adapters.TrackListAdapter;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.fm.database.BannerMapper;
import com.lannorix.fm.downloadmgr.DownloadManager;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.services.DownloadAppService;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.fm.stats.StatisticsReporter.PageEventType;
import com.lannorix.fm.storage.HistoryDatabase;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.MessageDialog;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.fm.widget.ScrollDirectionListener;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.AppItem;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Notice;
import com.lannorix.lib.api2.model.Program2;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.api2.task.ImageLoader.ImageDisplayOptions;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.lib.util.FileUtils;
import com.lannorix.lib.util.PlaybackHelper;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.lib.util.TrackFiles;
import com.lannorix.lib.util.ViewAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The static helpers take the activity as a parameter and work directly on its package-visible
 * fields, so their results depend on the state those fields hold when they are called.
 */
public class AlbumTrackListActivity extends BaseStatActivity implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener {

    /**
     * Intent extra keys. loadIntentExtras removes each one after reading it, so reading the same
     * intent a second time gives the defaults.
     */
    private static final String EXTRA_DATA_ALBUM_ID = "extra_data_album_id";
    private static final String EXTRA_DATA_ALBUM_TITLE = "extra_data_album_title";
    private static final String EXTRA_DATA_CATEGORY_ID = "extra_data_category_id";
    private static final String EXTRA_DATA_SUB_CATEGORY_ID = "extra_data_sub_category_id";
    private static final String EXTRA_ALBUM_TRACKS_TYPE = "extra_album_tracks_type";

    /**
     * The list type that shows page buttons. showAlbumPage builds the page selector only when
     * tracksType equals this value.
     */
    public static final String ALBUM_TRACKS_TYPE_DEFAULT = "album_tracks_total";
    /**
     * Request a local track.
     */
    public static final String ALBUM_TRACKS_TYPE_LOCAL = "album_tracks_local";

    private Context activityContext;
    /**
     * Application singleton. onItemClick reads the network type from it before it decides whether
     * to play a track directly.
     */
    LannoRixApplication application;

    private String albumTitle;
    /**
     * Album id taken from the intent; it is 0 when the extra is missing. It also keys the history
     * lookups and the broadcast filtering.
     */
    int albumId;
    private int categoryId;
    private int subCategoryId;
    private String requestedTracksType;
    /**
     * Starts as a copy of requestedTracksType and picks between the local playback path and the
     * paged path in onItemClick and showAlbumPage.
     */
    String tracksType;
    /**
     * Ad notices filled by loadAds, at most one per slot. A later notice of the same slot type
     * replaces an earlier one. Any of them may stay null.
     */
    Notice topAd;
    Notice middleAd;
    Notice bottomAd;

    DTActionBar actionBar;
    ListView trackList;
    TrackListAdapter trackAdapter;
    DownloadManager downloadManager;
    private View headerView;
    ImageView albumCover;
    TextView albumDescription;
    View downloadAllLayout;
    private TextView downloadAllButton;
    View downloadAllFloatLayout;
    private TextView downloadAllFloatButton;
    View pageContainer;
    GridView pageGrid;
    View pageSubContainer;
    TextView trackCountText;
    ImageView pageExpandIndicator;
    AlbumPageAdapter pageAdapter;
    LinearLayout horizontalPageContainer;

    /**
     * Backing list the TrackListAdapter was built over. It mixes Track entries and Notice ads, so
     * each reader checks the type with instanceof before casting.
     */
    ArrayList<Program2> displayItems = new ArrayList<Program2>();
    /** Tracks whose download has started. **/
    ArrayList<Track> pendingDownloads = new ArrayList<Track>();
    /**
     * Page buttons in page order. Each is tagged with its 1-based page number, which
     * updatePageButtons compares against currentPage.
     */
    List<Button> pageButtons = new ArrayList<Button>(4);

    ImageDisplayOptions coverDisplayOptions;

    /** The album whose page buttons are currently shown. */
    Album pagedAlbum;
    /**
     * Holds the id and title copied from the intent. loadTrackPage sends this id, and
     * showAlbumPage copies its describe value onto each loaded track as the image URL.
     */
    Album album = new Album();
    int totalPages;
    /**
     * 1-based page number. A grid click at position p sets it to p + 1, and each loaded page
     * overwrites it with the page's own index.
     */
    int currentPage = 1;

    private LayoutInflater layoutInflater;

    /**
     * Both come from HistoryDatabase.getAlbumSort. onResume sets them equal, while loadTrackPage
     * refreshes only downloadedCount before it sends it with the request.
     */
    private int downloadedCountSnapshot;
    private int downloadedCount;


    View noNetView;
    ProgressBarText progressBar;
    private int screenHeight;

    //列表页插入广告时用的随机标记位:0或1
    int showFlagOne=0;
    int showFlagTwo=0;

    /**
     * Only the type 1 and type 6 download broadcasts check this gate. A type 14 broadcast sets it
     * back to true.
     */
    boolean receiveUpdates = true;

    /**
     * Show a loaded page of the album and insert the ads into the track list.
     */
    static void showAlbumPage(AlbumTrackListActivity activity, Album loadedAlbum, boolean fromCache) {
        // The describe value doubles as the cover image URL and the created value fills the
        // description text. The cover request is skipped when describe is blank, and the default
        // image set in the display options stays.
        activity.actionBar.setTitle(loadedAlbum.getTitle());
        activity.albumDescription.setText(loadedAlbum.getCreated());
        activity.totalPages = loadedAlbum.getPageCount();
        activity.currentPage = loadedAlbum.getPageIndex();
        if (!FormatUtils.isBlank(loadedAlbum.getDescribe())) {
            ImageLoader.displayImage(loadedAlbum.getDescribe(), activity.albumCover, activity.coverDisplayOptions);
        }
        if (ALBUM_TRACKS_TYPE_DEFAULT.equals(activity.tracksType) && loadedAlbum != null) {
            // The selector is rebuilt only when the album differs by equals from the one already
            // paged. For the same album, only the highlighted page changes.
            if (!loadedAlbum.equals(activity.pagedAlbum)) {
                activity.trackCountText.setText(String.format(activity.getString(R.string.album_page_info),
                        Integer.valueOf(loadedAlbum.getPageCount()), Integer.valueOf(loadedAlbum.getPlayCount())));
                activity.pagedAlbum = loadedAlbum;
                activity.currentPage = loadedAlbum.getPageIndex();
                if (activity.pageAdapter == null) {
                    activity.pageAdapter = new AlbumPageAdapter(activity, loadedAlbum.getPageIndex(), loadedAlbum,
                            R.layout.grid_item_album_page);
                    activity.pageGrid.setAdapter(activity.pageAdapter);
                } else {
                    activity.pageAdapter.setAlbum(loadedAlbum);
                }
                activity.pageButtons.clear();
                activity.horizontalPageContainer.removeAllViews();
                // One button per page of 100 tracks, separated by dividers.
                for (int page = 0; page < loadedAlbum.getPageCount(); page++) {
                    Button button = new Button(activity);
                    // Each label covers 100 tracks, and the last page ends at the play count. For
                    // example, 3 pages and a play count of 245 give the labels 1-100, 101-200 and
                    // 201-245.
                    String label = page * 100 + 1 + "-"
                            + (page < loadedAlbum.getPageCount() - 1 ? (page + 1) * 100 : loadedAlbum.getPlayCount());
                    button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    button.setPadding(CommonUtils.dpToPx(10.0F), 0, CommonUtils.dpToPx(10.0F), 0);
                    button.setText(label);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            activity.getResources().getDimensionPixelSize(R.dimen.text_size_h4));
                    button.setBackgroundResource(R.color.transparent);
                    // The tag holds a 1-based page number, which the click listener and
                    // updatePageButtons read back as an Integer.
                    button.setTag(Integer.valueOf(page + 1));
                    button.setOnClickListener(new AlbumTrackTagClickListener(activity));
                    View divider = new ImageView(activity);
                    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(activity.getResources()
                            .getDimensionPixelSize(R.dimen.common_vertical_divider_width),
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    int margin = CommonUtils.dpToPx(10.0F);
                    dividerParams.setMargins(0, margin, 0, margin);
                    divider.setLayoutParams(dividerParams);
                    divider.setBackgroundResource(R.drawable.shp_div_pages);
                    activity.horizontalPageContainer.addView(button);
                    activity.horizontalPageContainer.addView(divider);
                    activity.pageButtons.add(button);
                }
                activity.updatePageButtons(loadedAlbum);
            } else {
                activity.pageAdapter.setCurrentPage(loadedAlbum.getPageIndex());
                activity.updatePageButtons(loadedAlbum);
            }
            // When the album has a single page, the whole page container is hidden.
            if (activity.pagedAlbum.getPageCount() <= 1) {
                activity.pageContainer.setVisibility(View.GONE);
            }
        }
        // The list is cleared and refilled on every page, so ads inserted for the previous page do
        // not pile up.
        activity.displayItems.clear();
        for (Track track : loadedAlbum.getTracks()) {
            track.setImageUrl(activity.album.getDescribe());
        }
        activity.displayItems.addAll(loadedAlbum.getTracks());
        // Feed ads go in at index 2 when the list is long enough.
        if (activity.showFlagOne == 1) {
            // When both feed slots exist, showFlagTwo picks one: 1 uses topAd and 0 uses middleAd.
            // Each ad is shown only inside its date and time schedule.
            if (activity.topAd != null && activity.middleAd != null) {
                if (activity.showFlagTwo == 1) {
                    if (FormatUtils.isWithinSchedule(activity.topAd.getBeginDate(), activity.topAd.getEndDate(),
                            activity.topAd.getBeginTime(), activity.topAd.getEndTime())) {
                        // The impression URL is requested only for fresh data. A page shown from
                        // cache still inserts the ad but records no new impression.
                        if (!fromCache) {
                            String url = activity.topAd.getImpressionUrl();
                            if (!TextUtils.isEmpty(url)) {
                                ApiConfig.initClient().loadFromUrl(activity, url, new AlbumTrackCallbackOne(activity));
                            }
                        }
                        // The ad goes in as the third row when there are more than two tracks. For
                        // example, with 5 tracks it lands between tracks 2 and 3, and with 2
                        // tracks it is appended after them.
                        if (activity.displayItems.size() > 2) {
                            activity.displayItems.add(2, activity.topAd);
                        } else {
                            activity.displayItems.add(activity.topAd);
                        }
                    }
                } else if (activity.showFlagTwo == 0
                        && FormatUtils.isWithinSchedule(activity.middleAd.getBeginDate(), activity.middleAd.getEndDate(),
                        activity.middleAd.getBeginTime(), activity.middleAd.getEndTime())) {
                    if (!fromCache) {
                        String url = activity.middleAd.getImpressionUrl();
                        if (!TextUtils.isEmpty(url)) {
                            ApiConfig.initClient().loadFromUrl(activity, url, new AlbumTrackCallbackTwo(activity));
                        }
                    }
                    if (activity.displayItems.size() > 2) {
                        activity.displayItems.add(2, activity.middleAd);
                    } else {
                        activity.displayItems.add(activity.middleAd);
                    }
                }
            }
            // Only one feed slot is configured here, so that ad is used whatever showFlagTwo is.
            // It is still gated by showFlagOne and its schedule.
            if (activity.topAd != null && activity.middleAd == null
                    && FormatUtils.isWithinSchedule(activity.topAd.getBeginDate(), activity.topAd.getEndDate(),
                    activity.topAd.getBeginTime(), activity.topAd.getEndTime())) {
                if (!fromCache) {
                    String url = activity.topAd.getImpressionUrl();
                    if (!TextUtils.isEmpty(url)) {
                        ApiConfig.initClient().loadFromUrl(activity, url, new AlbumTrackCallbackThree(activity));
                    }
                }
                if (activity.displayItems.size() > 2) {
                    activity.displayItems.add(2, activity.topAd);
                } else {
                    activity.displayItems.add(activity.topAd);
                }
            }
            if (activity.topAd == null && activity.middleAd != null
                    && FormatUtils.isWithinSchedule(activity.middleAd.getBeginDate(), activity.middleAd.getEndDate(),
                    activity.middleAd.getBeginTime(), activity.middleAd.getEndTime())) {
                if (!fromCache) {
                    String url = activity.middleAd.getImpressionUrl();
                    if (!TextUtils.isEmpty(url)) {
                        ApiConfig.initClient().loadFromUrl(activity, url, new AlbumTrackCallbackFour(activity));
                    }
                }
                if (activity.displayItems.size() > 2) {
                    activity.displayItems.add(2, activity.middleAd);
                } else {
                    activity.displayItems.add(activity.middleAd);
                }
            }
        }
        Log.i("mZhanAd1", "" + (activity.bottomAd == null));
        // The bottom slot does not depend on the random flags. It is appended last, after any feed
        // ad, when its schedule allows.
        if (activity.bottomAd != null
                && FormatUtils.isWithinSchedule(activity.bottomAd.getBeginDate(), activity.bottomAd.getEndDate(),
                activity.bottomAd.getBeginTime(), activity.bottomAd.getEndTime())) {
            if (!fromCache) {
                String url = activity.bottomAd.getImpressionUrl();
                if (!TextUtils.isEmpty(url)) {
                    ApiConfig.initClient().loadFromUrl(activity, url, new AlbumTrackCallbackFive(activity));
                }
            }
            activity.displayItems.add(activity.bottomAd);
        }
        // This is the same runnable that onPostResume and the type 14 broadcast run. It is called
        // after the list is rebuilt and before the adapter is told to redraw.
        activity.loadRunnable.run();
        activity.trackAdapter.notifyDataSetChanged();
        activity.progressBar.setVisibility(View.GONE);
    }

    /**
     * Queue a single track at the download service.
     */
    static void downloadTrack(AlbumTrackListActivity activity, Track track, Album album) {
        // When either argument is null, nothing is queued and no toast appears. Otherwise the
        // album and track travel to DownloadService as serializable extras, together with type 6.
        if (track != null && album != null) {
            Intent intent = new Intent(activity, DownloadService.class);
            intent.setAction("duotinfm.download.service.action");
            intent.putExtra("type", 6);
            intent.putExtra("data_album", album);
            intent.putExtra("data_track", track);
            activity.startService(intent);
            ToastUtils.showBottomToast(activity, activity.getString(R.string.public_download_toast_had_queued));
        }
    }

    /**
     * Whether the download storage has 50 MB or less left.
     */
    static boolean isStorageLow() {
        StoragePaths.getInstance();
        // The external tracks directory is measured when external storage is both enabled and
        // usable. Otherwise the default track directory is measured.
        if (StoragePaths.isExternalStorageEnabled() && StoragePaths.isExternalStorageUsable()) {
            StoragePaths.getInstance();
            String path = StoragePaths.getInstance().getExternalTracksDir();
            // 52428800 bytes is 50 × 1024 × 1024, so free space of exactly 50 MB already counts as
            // low.
            if (FileUtils.availableSpace(new File(path).getAbsoluteFile()) <= 52428800L) {
                return true;
            }
        } else if (FileUtils.availableSpace(new File(StoragePaths.getInstance().getDefaultTrackDir()).getAbsoluteFile()) <= 52428800L) {
            return true;
        }
        return false;
    }

    /**
     * Copy the saved history state onto the tracks of the album.
     */
    static void restoreHistory(AlbumTrackListActivity activity, Album loadedAlbum) {
        if (loadedAlbum != null && loadedAlbum.getTracks() != null) {
            // The lookup uses List.indexOf, so tracks match history entries through Track.equals.
            // The matched entry's history seconds are stored on the track through setFileSize.
            List<Track> history = HistoryDatabase.getInstance().listHistoryByAlbum(activity.albumId);
            for (Track track : loadedAlbum.getTracks()) {
                int index = history.indexOf(track);
                if (index >= 0) {
                    track.setFileSize(history.get(index).getHistorySeconds());
                }
            }
        }
    }

    /**
     * The list is made invisible rather than gone, and the offline view that onCreate added to the
     * list's parent is shown in its place.
     */
    static void showNoNetwork(AlbumTrackListActivity activity) {
        activity.trackList.setVisibility(View.INVISIBLE);
        activity.noNetView.setVisibility(View.VISIBLE);
        activity.pageContainer.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
    }

    /**
     * Ask whether to download all tracks of the current page.
     */
    static void showDownloadPageDialog(AlbumTrackListActivity activity) {
        // Number of tracks on the current page, 100 per full page.
        int count = 100;
        // Only the last page can be shorter than 100 tracks. For example, 245 tracks over 3 pages
        // give 45 on page 3, and 300 tracks give 100 because 300 % 100 is 0. A currentPage past
        // totalPages gives 0.
        if (activity.album != null) {
            if (activity.currentPage >= activity.totalPages) {
                if (activity.currentPage == activity.totalPages) {
                    if (activity.album.getPlayCount() % 100 != 0) {
                        count = activity.album.getPlayCount() % 100;
                    }
                } else {
                    count = 0;
                }
            }
            // The computed count goes both into the dialog text and into the positive listener, so
            // the figure the user sees is the one passed on.
            new MessageDialog.Builder(activity)
                    .title(activity.getString(R.string.album_dialog_downloadpage_title))
                    .message(String.format(activity.getString(R.string.album_dialog_downloadpage_content),
                            Integer.valueOf(count)))
                    .positiveListener(new AlbumTrackStartDownloadListener(activity, count))
                    .show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.album_toast_album_incomplete), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Launch the activity from a category.
     */
    public static void startFromCategory(Context context, Album album,
                                         int categoryId, int subCategoryId) {
        // This is the only starter that passes category ids. With a null album no extras are put,
        // so the activity opens with album id 0 and the default type.
        Intent intent = new Intent(context, AlbumTrackListActivity.class);
        if (album != null) {
            intent.putExtra(EXTRA_DATA_ALBUM_ID, album.getId());
            intent.putExtra(EXTRA_DATA_ALBUM_TITLE, album.getTitle());
            intent.putExtra(EXTRA_DATA_CATEGORY_ID, categoryId);
            intent.putExtra(EXTRA_DATA_SUB_CATEGORY_ID, subCategoryId);
            intent.putExtra(EXTRA_ALBUM_TRACKS_TYPE, ALBUM_TRACKS_TYPE_DEFAULT);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the activity in the local type, where onItemClick plays only tracks that have a cached
     * file.
     */
    public static void startLocalTracks(Context context, Album album) {
        Intent intent = new Intent(context, AlbumTrackListActivity.class);
        if (album != null) {
            intent.putExtra(EXTRA_DATA_ALBUM_ID, album.getId());
            intent.putExtra(EXTRA_DATA_ALBUM_TITLE, album.getTitle());
            intent.putExtra(EXTRA_ALBUM_TRACKS_TYPE, ALBUM_TRACKS_TYPE_LOCAL);
        }
        context.startActivity(intent);
    }

    public static void startTotalTracks(Context context, Album album) {
        Intent intent = new Intent(context, AlbumTrackListActivity.class);
        if (album != null) {
            intent.putExtra(EXTRA_DATA_ALBUM_ID, album.getId());
            intent.putExtra(EXTRA_DATA_ALBUM_TITLE, album.getTitle());
            intent.putExtra(EXTRA_ALBUM_TRACKS_TYPE, ALBUM_TRACKS_TYPE_DEFAULT);
        }
        context.startActivity(intent);
    }

    /**
     * Same extras as startTotalTracks, but started for a result with a fixed request code.
     * onActivityResult here only passes the result on to the superclass.
     */
    public static void startForResult(Activity activity, Album album) {
        Intent intent = new Intent(activity, AlbumTrackListActivity.class);
        if (album != null) {
            intent.putExtra(EXTRA_DATA_ALBUM_ID, album.getId());
            intent.putExtra(EXTRA_DATA_ALBUM_TITLE, album.getTitle());
            intent.putExtra(EXTRA_ALBUM_TRACKS_TYPE, ALBUM_TRACKS_TYPE_DEFAULT);
        }
        activity.startActivityForResult(intent, 983485);
    }

    /**
     * When getIntent is null, every field keeps its earlier value.
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            albumId = intent.getIntExtra(EXTRA_DATA_ALBUM_ID, 0);
            albumTitle = intent.getStringExtra(EXTRA_DATA_ALBUM_TITLE);
            categoryId = intent.getIntExtra(EXTRA_DATA_CATEGORY_ID, 0);
            subCategoryId = intent.getIntExtra(EXTRA_DATA_SUB_CATEGORY_ID, 0);
            requestedTracksType = intent.getStringExtra(EXTRA_ALBUM_TRACKS_TYPE);
            // A missing or blank type falls back to the paged default list.
            if (FormatUtils.isBlank(requestedTracksType)) {
                requestedTracksType = ALBUM_TRACKS_TYPE_DEFAULT;
            }
            tracksType = requestedTracksType;

            // loadTrackPage sends the id from the album object, not from albumId, so both are set
            // from the same extra here.
            album.setId(albumId);
            album.setTitle(albumTitle);

            // Clear extras once they are read.
            intent.removeExtra(EXTRA_DATA_ALBUM_ID);
            intent.removeExtra(EXTRA_DATA_ALBUM_TITLE);
            intent.removeExtra(EXTRA_DATA_CATEGORY_ID);
            intent.removeExtra(EXTRA_DATA_SUB_CATEGORY_ID);
            intent.removeExtra(EXTRA_ALBUM_TRACKS_TYPE);
        }
    }

    /**
     * Reads the new extras and builds a fresh adapter over the same displayItems list.
     * bindListeners must run after that, because it sets the download and ad click listeners on
     * the new adapter. The page is reset to 1 before loading. loadAds is not run again, so the ad
     * slots and random flags stay as they were.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        loadIntentExtras();
        trackAdapter = new TrackListAdapter(AlbumTrackListActivity.this, displayItems);
        trackList.setAdapter(trackAdapter);
        bindListeners();
        currentPage = 1;
        loadTrackPage();
        super.onNewIntent(intent);
    }

    /**
     * The order matters here. Views are looked up after setContentView, the header is added before
     * the adapter is set, and the ads are loaded before the first page request, so showAlbumPage
     * can find them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityContext = this;
        screenHeight=getResources().getDisplayMetrics().heightPixels;

        application = LannoRixApplication.getInstance();
        layoutInflater = LayoutInflater.from(this);
        downloadManager = DownloadService.getInstance(application);
        coverDisplayOptions = new ImageDisplayOptions(R.drawable.ic_album_track_default, AdConfig.adHeightMedium);

        setContentView(R.layout.activity_album);

        actionBar = (DTActionBar) findViewById(R.id.header);
        trackList = (ListView) findViewById(R.id.album_track_list);
        progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);
        pageContainer = findViewById(R.id.page_container);
        pageGrid = (GridView) findViewById(R.id.gridview);
        pageSubContainer = findViewById(R.id.page_sub_container1);
        horizontalPageContainer = (LinearLayout) findViewById(R.id.horizontal_page_container);
        pageExpandIndicator = (ImageView) findViewById(R.id.page_col_exp_indicator);

        trackCountText=(TextView)findViewById(R.id.album_track_num);

        headerView = layoutInflater.inflate(R.layout.header_danxinben_album, null);
        albumCover = (ImageView) headerView.findViewById(R.id.danxinben_album_image);

        int width=getResources().getDisplayMetrics().widthPixels;
        // The cover is sized to a 2:1 box across the full screen width; for example, 1080 px wide
        // gives 540 px high.
        int height=width/2;

        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(width, Float.valueOf(height).intValue());
        albumCover.setLayoutParams(layoutParams);

        albumDescription = (TextView) headerView.findViewById(R.id.danxinben_album_description);
        downloadAllLayout = headerView.findViewById(R.id.danxinben_download_all_layout);
        downloadAllButton = (TextView) headerView.findViewById(R.id.danxinben_album_download_all);

        downloadAllFloatLayout = findViewById(R.id.danxinben_download_all_float_layout);
        downloadAllFloatButton = (TextView) findViewById(R.id.danxinben_album_download_all_float_button);

        noNetView= LayoutInflater.from(this).inflate(R.layout.no_netconnect, null);
        noNetView.setVisibility(View.GONE);
        // The offline view is added to the list's parent only when that parent is a ViewGroup, so
        // showNoNetwork can swap one view for the other in the same container.
        ViewParent parent= trackList.getParent();
        if(parent!=null&&parent instanceof ViewGroup){
            ((ViewGroup)(trackList.getParent())).addView(noNetView);
        }
        /*ListView的父容器仍为ViewGroup*/
        noNetView.setOnClickListener(new AlbumTrackShowListClickListener(this));


        loadIntentExtras();
        trackAdapter = new TrackListAdapter(this, displayItems);
        // ListView on older platform versions requires header views to be added before setAdapter.
        // The single header also shifts item positions by one in onItemClick.
        trackList.addHeaderView(headerView);
        trackList.setAdapter(trackAdapter);
        bindListeners();
        // This is the wrapping direction listener, which holds absScrollListener.
        trackList.setOnScrollListener(scrollListener);


        super.onCreate(savedInstanceState);
        loadAds();
        loadTrackPage();
    }

    /**
     * Each flag is drawn as 0 or 1, so with both slots present showAlbumPage shows a feed ad half
     * the time, split evenly between the two slots. The ad list is read from the ad_list key of
     * the ad_list_json preferences and parsed into notices.
     */
    private void loadAds(){
        Random random=new Random();
        showFlagOne=random.nextInt(2);
        showFlagTwo=random.nextInt(2);
        Log.i("show_flag",showFlagOne+":"+showFlagTwo);
        String adListString=StoragePaths.getPrefs("ad_list_json").getString("ad_list","");
        if(null!=adListString&&!adListString.isEmpty()){
            ArrayList<Notice> ads= BannerMapper.parseBanners(adListString);
            Log.i("ad_list",""+ads.size());
            if(!ads.isEmpty()){
                for(Notice banner:ads){
                    if(banner.getType().equals(AdConfig.feedAdSlot1)){
                        topAd=banner;
                    }else if(banner.getType().equals(AdConfig.feedAdSlot2)){
                        middleAd=banner;
                    }else if(banner.getType().equals(AdConfig.zhanAdSlot1)){
                        bottomAd=banner;
                    }
                }
            }
        }
    }

    /**
     * The same clickListener serves both the header and the floating download-all button, so both
     * start the same action.
     */
    private void bindListeners() {
        trackAdapter.setDownloadClickListener(new DownloadButtonClickListener(this));
        trackAdapter.setAdClickListener(new AlbumTrackRemoveClickListener(this));

        trackList.setOnItemClickListener(this);
        pageGrid.setOnItemClickListener(this);
        pageExpandIndicator.setOnClickListener(this);
        downloadAllButton.setOnClickListener(clickListener);
        downloadAllFloatButton.setOnClickListener(clickListener);
    }

    /**
     * A new receiver is registered on every resume and unregistered in onPause, so the list gets
     * playback and download updates only while it is in the foreground.
     */
    @Override
    protected void onResume() {
        if (trackAdapter != null) {
            trackAdapter.notifyDataSetChanged();
        }
        // Both counters are reset from the history database, so any comparison between them starts
        // out equal after each resume.
        downloadedCount=HistoryDatabase.getInstance().getAlbumSort(albumId);
        downloadedCountSnapshot=downloadedCount;

        actionBar.setTitle(albumTitle);
        DTActionBar.ButtonContent backButtonContent = new DTActionBar.ButtonContent(getString(R.string.public_back),
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
        actionBar.setOptionMinorButton(backButtonContent, new AlbumTrackBackListener(this));

        receiver = new TrackBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("com.lannorix.fm.download.DownloadService.UpdateUi");
        intentFilter.addAction("com.lannorix.fm.playing.item");
        // The flagged form of registerReceiver exists from API 33 and marks the receiver as not
        // exported to other apps.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }

        super.onResume();
    }

    /**
     * Runs loadRunnable once the resume has completed, so state changed while the activity was
     * paused is applied again.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        loadRunnable.run();
    }

    /**
     * Pairs with the registration in onResume. Unregistering without that earlier registration
     * would throw.
     */
    @Override
    protected void onPause() {
        unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 按钮点击事件回调.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 展开页码面板
            case R.id.page_col_exp_indicator:
                // 展开或收起页码面板
                StatisticsReporter.reportPageEvent(this, PageEventType.AlbumTrackListPage, "ShowAllPages");

                // Which way the page sub-container animates depends on whether it is visible now,
                // so each tap toggles it. It also gets a different end listener for each
                // direction.
                if (pageSubContainer.getVisibility() == View.VISIBLE) {
                    int height = ViewAnimator.measureHeight(pageSubContainer);
                    com.a.a.ac containerAnim = com.a.a.k.a(pageSubContainer, "translationY",
                            new float[]{0.0f, height});
                    containerAnim.a(new AccelerateInterpolator());
                    containerAnim.c(getResources().getInteger(R.integer.animation_time_short));
                    containerAnim.a(new AlbumTrackAnimToggleListener(this));
                    containerAnim.a();

                } else {
                    int height = ViewAnimator.measureHeight(pageSubContainer);
                    com.a.a.ac containerAnim = com.a.a.k.a(pageSubContainer, "translationY",
                            new float[]{height, 0.0f});
                    containerAnim.a(new AccelerateInterpolator());
                    containerAnim.c(getResources().getInteger(R.integer.animation_time_short));
                    containerAnim.a(new AlbumTrackAnimExpandListener(this));
                    containerAnim.a();
                }
                // The horizontal page selector is faded in or out by the same tap, and it too gets
                // a different end listener for each direction.
                if (horizontalPageContainer.getVisibility() == View.VISIBLE) {
                    com.a.a.ac pageSelectorAnim = com.a.a.k.a(horizontalPageContainer, "alpha", new float[]{1.0f, 0.0f});
                    pageSelectorAnim.a(new AccelerateInterpolator());
                    pageSelectorAnim.c(getResources().getInteger(R.integer.animation_time_short));
                    pageSelectorAnim.a(new AlbumTrackAnimHideListener(this));
                    pageSelectorAnim.a();
                } else {
                    com.a.a.ac pageSelectorAnim = com.a.a.k.a(horizontalPageContainer, "alpha", new float[]{0.0f, 1.0f});
                    pageSelectorAnim.a(new AccelerateInterpolator());
                    pageSelectorAnim.c(getResources().getInteger(R.integer.animation_time_short));
                    pageSelectorAnim.a(new AlbumTrackAnimCollapseListener(this));
                    pageSelectorAnim.a();
                }
                break;


            default:
                break;
        }
    }

    /**
     * List and page item click events.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid items are pages in order. Position 0 maps to page 1, and any grid click triggers a
        // new page request.
        if (parent instanceof GridView) {
            currentPage = position + 1;
            loadTrackPage();
        } else {
            // The header view takes list position 0, so it is subtracted first; position 1 maps to
            // item 0 of the adapter. Positions outside the adapter range are ignored.
            position = position - trackList.getHeaderViewsCount();
            if (position >= 0 && position < trackAdapter.getCount()) {
                Program2 item = trackAdapter.getTrack(position);
                if (item != null) {
                    if(item instanceof Track){
                        Track track = (Track) item;
                        // In the local type, a track plays only from its cached file. When the
                        // file is gone, a dialog offers two listeners built for the same track.
                        if(ALBUM_TRACKS_TYPE_LOCAL.equals(tracksType)) {
                            if(TrackFiles.hasCachedTrack(track)) {//本地音频文件存在
                                PlaybackHelper.playTrackOfType(this,track,album,1);
                            }else{
                                MessageDialog.Builder builder=new MessageDialog.Builder(this);
                                builder.titleRes(R.string.downloaded_album_dialog_disappear_title);
                                builder.disappearContent();
                                builder.positiveTextRes(R.string.downloaded_album_dialog_disappear_positive);
                                builder.negativeTextRes(R.string.downloaded_album_dialog_disappear_negtive);
                                builder.positiveListener(new AlbumTrackCancelClickListener(this,track)).negativeListener(new AlbumTrackDeleteClickListener(this, track));
                                builder.show();
                            }
                            return;
                        }

                        // The confirmation dialog appears only for network types 2 or 3 when the
                        // mobile download setting is off.
                        int networkType=application.getNetworkType();
                        boolean showMobileAlert = (networkType == 3
                                || networkType == 2)
                                && !LannoRixApplication.getMobileDownloadSetting();
                        // Download state 3, the state a type 1 broadcast sets, plays with mode 1
                        // without checking the network. Other tracks play with mode 0, after the
                        // confirmation dialog when it is needed.
                        if (track != null && track.getDownloadState() == 3) {
                            PlaybackHelper.playTrackOfType(this, track,album, 1);
                            return;
                        } else if (showMobileAlert) {
                            new MessageDialog.Builder(this)
                                    .title(getString(R.string.public_hint))
                                    .message(getString(R.string.public_play_dialog_content))
                                    .positiveText(getString(R.string.public_play))
                                    .negativeText(getString(R.string.public_cancel))
                                    .positiveListener(new AlbumTrackPlayClickListener(this, track))
                                    .show();
                        } else {
                            PlaybackHelper.playTrackOfType(this, track,album, 0);
                        }
                    }else if(item instanceof Notice){
                        Notice notice=(Notice)item;
                        int priority=notice.getUrlType();
                        String url=notice.getUrl();
                        String title=notice.getDescription();
                        // URL type 1 queues an app download whose install address is the notice
                        // URL. Type 0 opens a web view when the URL is not empty. Any other type
                        // does nothing.
                        if(priority==1){
                            AppItem downloadItem=new AppItem();
                            downloadItem.setId(1024);
                            downloadItem.markInstalled();
                            downloadItem.setTitle("Sample Radio");
                            downloadItem.setInstallAddress(url);
                            /* Start service to download. */
                            DownloadAppService.enqueueDownload(this, downloadItem);
                        }else if(priority==0&&!TextUtils.isEmpty(url)) {
                            WebViewActivity.WebViewParams params = new WebViewActivity.WebViewParams(url, title);
                            params.setNetTitleEnable(true);
                            WebViewActivity.start(this, params);
                        }
                    }
                }
            }
        }
    }

    /**
     * Load the current page of tracks.
     */
    final void loadTrackPage() {
        // The download count is re-read from the database before every request, so each page
        // request carries the current value rather than the one from onResume.
        downloadedCount = HistoryDatabase.getInstance().getAlbumSort(albumId);
        // The result arrives through AlbumTrackCallback, which receives the activity.
        ApiConfig.initClient().loadAlbumDetail(this, album.getId(), currentPage, downloadedCount, new AlbumTrackCallback(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Update the page buttons.
     */
    final void updatePageButtons(Album album) {
        // The highlight follows the currentPage field, not the album's own index. The album
        // argument is only checked for null, and a null album or a missing tag leaves a button
        // gray.
        if (pageButtons != null) {

            for (Button btn : pageButtons) {
                Integer page = (Integer) btn.getTag();
                if (page != null && album != null) {
                    if (page.intValue() == currentPage) {
                        // Highlight the page clicked.
                        btn.setTextColor(getResources().
                                getColor(R.color.danxinben_album_track_page_button));
                    } else {
                        btn.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                    }
                } else {
                    btn.setTextColor(getResources().getColor(R.color.text_color_gray_1));
                }
            }
        }
    }

    /**
     * Scroll listener of the track list.
     */
    private AbsListView.OnScrollListener absScrollListener = new AlbumTrackScrollListener(this);

    /**
     * Scroll listener set on the track list, wrapping the one above.
     */
    private ScrollDirectionListener scrollListener = new AlbumTrackScrollHider(this, absScrollListener);

    /**
     * Download all tracks by click the bottom button.
     */
    private View.OnClickListener clickListener = new AlbumDownloadAllClickListener(this);

    /**
     * Broadcast receiver for track downloading service and player.
     */
    private final class TrackBroadcastReceiver extends BroadcastReceiver {

        /**
         * Handles two actions. A playing-item broadcast refreshes one track's history seconds, and
         * a download UI broadcast updates download state according to its type extra.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The track is found by id among the Track entries of the current list. Ids missing
            // from it, or a negative id, still lead to a redraw.
            if (intent.getAction().equals("com.lannorix.fm.playing.item")) {
                int trackId = intent.getIntExtra("data_track_id", -1);
                if (trackId >= 0) {
                    Track track = null;
                    for (Program2 item : displayItems) {
                        if (item instanceof Track) {
                            if (((Track) item).getId() == trackId) {
                                track = (Track) item;
                                break;
                            }
                        }
                    }
                    if (track != null) {
                        Track history = HistoryDatabase.getInstance().getHistoryById(trackId);
                        if (history != null) {
                            track.setFileSize(history.getHistorySeconds());
                        }
                    }
                }
                trackAdapter.notifyDataSetChanged();

            } else if (intent != null && "com.lannorix.fm.download.DownloadService.UpdateUi".equals(intent.getAction())) {
                // Each case first checks the serialized extras by type and skips the update when
                // they are missing or of another class.
                switch (intent.getIntExtra("type", -1)) {
                    case 1: {
                        if (receiveUpdates) {
                            Object albumExtra = intent.getSerializableExtra("data_album");
                            Object trackExtra = intent.getSerializableExtra("data_track");
                            if (!(albumExtra instanceof Album) || !(trackExtra instanceof Track)) {
                                break;
                            }
                            Album album_downloading = (Album) albumExtra;
                            Track track_downloading = (Track) trackExtra;
                            // Only broadcasts for this album change the list. The displayed track
                            // is found through Track.equals and set to state 3.
                            if (album_downloading.getId() == albumId) {
                                /*update the UI to downloading state*/
                                int index = displayItems.indexOf(track_downloading);
                                if (index >= 0) {
                                    Track displayed_track = (Track) displayItems.get(index);
                                    if (displayed_track != null) {
                                        displayed_track.setDownloadState(3);
                                        trackAdapter.notifyDataSetChanged();
                                    }
                                }
                                // A track is added to pendingDownloads only if it is not there
                                // yet, so repeated start broadcasts leave one entry.
                                if (pendingDownloads.indexOf(track_downloading) < 0) {
                                    synchronized (pendingDownloads) {
                                        pendingDownloads.add(track_downloading);
                                        trackAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 6: {
                        if (receiveUpdates) {
                            Object albumExtra = intent.getSerializableExtra("data_album");
                            Object trackExtra = intent.getSerializableExtra("data_track");
                            if (!(albumExtra instanceof Album) || !(trackExtra instanceof Track)) {
                                break;
                            }
                            Album album_finished = (Album) albumExtra;
                            Track track_finished = (Track) trackExtra;

                            if (album_finished.getId() == albumId) {
                                // A finished download sets the matching displayed track to state
                                // 2.
                                int index = displayItems.indexOf(track_finished);
                                if (index >= 0) {
                                    ((Track) displayItems.get(index)).setDownloadState(2);
                                    trackAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        break;
                    }
                    case 8: {
                        Object albumExtra = intent.getSerializableExtra("data_album");
                        if (!(albumExtra instanceof Album)) {
                            break;
                        }
                        Album album_cancelled = (Album) albumExtra;
                        // Cancelling an album's downloads sets every Track in the list to state 2
                        // and leaves the ad rows as they are.
                        if (album_cancelled.getId() == albumId) {
                            for (Program2 track : displayItems) {
                                if(track instanceof Track){
                                    ((Track)track).setDownloadState(2);
                                }
                            }
                            trackAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    case 14: {
                        // Enable receiving download updates again.
                        receiveUpdates = true;
                        // Re-runs the same refresh that showAlbumPage and onPostResume use.
                        loadRunnable.run();
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Set up when the field is initialized, before onCreate, so it already exists by the time
     * showAlbumPage or onPostResume call it.
     */
    Runnable loadRunnable = new DownloadStateRefresher(this);

    /**
     * Replaced with a new instance on each onResume. onPause unregisters whichever instance is
     * current.
     */
    private TrackBroadcastReceiver receiver;
}
