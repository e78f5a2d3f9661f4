/*
 * Shows the user's liked tracks in a list that loads more when pulled up from the bottom, and
 * plays a track when it is tapped. onCreate wires the action bar, a CollectTrackAdapter over
 * favorites and the pull-to-refresh list. onResume works out the page from offset and calls
 * loadPage, which asks the API client for that page of the like list and passes the answer to
 * FavoriteResponseCallback. A pull from the bottom either shows an end-of-list or no-network label
 * and posts a runnable one second later, or loads the current page. A tap toggles the row's check
 * in check mode; otherwise it logs an event and plays, asking first on network types 2 and 3
 * unless mobile use is allowed.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.CollectTrackAdapter;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.MessageDialog;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.ListEmptyViews;
import com.lannorix.lib.util.PlaybackHelper;
import com.lannorix.statistics.EventTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class FavoriteActivity extends BaseStatActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {

    Activity activity;
    LannoRixApplication app;
    private PlayerEngine api;
    /**
     * Reset to false on every resume and read by onRefresh to choose the end-of-list label.
     */
    boolean noMoreData = false;
    ArrayList<Track> favorites = new ArrayList<Track>();
    View emptyView;
    PullToRefreshListView refreshList;
    CollectTrackAdapter adapter;

    private StoragePaths settingsManager;
    private DTActionBar actionBar;
    private DTActionBar.ButtonContent backButton;
    ProgressBarText progressBar;
    /**
     * offset holds the position of the last played track, and onResume turns it into a page of 20:
     * offset 45 gives 45 / 20 + 1 = page 3.
     */
    int page = 1;
    int offset = 0;


    public static void start(Context context) {
        Intent intent = new Intent(context, FavoriteActivity.class);

        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        app = LannoRixApplication.getInstance();
        api = app.getPlayerControllerImpl();
        settingsManager = StoragePaths.getInstance();
        setContentView(R.layout.activity_collect);
        actionBar = (DTActionBar) findViewById(R.id.header);
        progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);

        actionBar.setTitle(getString(R.string.favorite_actionbar_title));
        backButton = new DTActionBar.ButtonContent(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
        actionBar.setOptionMinorButton(backButton, new FavoriteBackClickListener(this));
        new PlayingActionBarHelper(actionBar, "like page").refreshPlayingButton();

        //初始化适配器
        adapter = new CollectTrackAdapter(this, favorites);
        adapter.setDownloadClickListener(new QueueTagClickListener(this));

        refreshList = (PullToRefreshListView) findViewById(R.id.collect_list);
        refreshList.setOnItemClickListener((AdapterView.OnItemClickListener) this);
        refreshList.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) this);
        refreshList.setAdapter(adapter);
        // Only pulling from the bottom triggers onRefresh, which is how further pages are
        // requested.
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//PULL_FROM_END底部刷新
        // Sets the list's no-network empty view, whose retry click goes to
        // FavoriteRetryClickListener.
        ListEmptyViews.showNoNetwork(getApplicationContext(), refreshList, new FavoriteRetryClickListener(this));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Reloads the page holding the last played track, so returning from playback reloads that
        // part of the list.
        page = offset / 20 + 1;
        noMoreData = false;
        loadPage(page);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public final void onLastItemVisible() {
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        if (noMoreData) {
            refreshList.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            refreshList.setPullLabel(getResources().getString(R.string.pull_to_refresh_bottom));
            refreshList.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
            refreshList.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
            // The delay leaves the end-of-list label on screen for a second before
            // FavoriteRefreshRunnable runs.
            refreshList.postDelayed(new FavoriteRefreshRunnable(this), 1000);
        } else if (DownloadChecker.isNetworkAvailable(this)) {
            refreshList.setLoadingDrawable(getResources().getDrawable(R.drawable.ic_loading));
            refreshList.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
            refreshList.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
            refreshList.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
            // Requests the page number currently stored; this method does not change page itself.
            loadPage(page);
        } else {
            refreshList.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            refreshList.setPullLabel(getResources().getString(R.string.pull_to_refresh_no_net));
            refreshList.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
            refreshList.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
            refreshList.postDelayed(new FavoriteRefreshRunnableAlt(this), 1000);
        }
    }

    void playTrack(Track track) {
        // Any negative album id is made positive before playback, for example -12 becomes 12.
        track.setAlbumId(Math.abs(track.getAlbumId()));
        PlaybackHelper.playTrackDirect(this, track);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Subtracts the inner ListView's header rows so pos indexes favorites; with one header, a
        // tap at i = 3 gives pos 2.
        int pos = i - refreshList.getRefreshableView().getHeaderViewsCount();

        if (adapter.isInCheckMode()) {
            if (adapter.isPositionChecked(pos)) {
                adapter.removeChecked(pos);
            } else {
                adapter.addChecked(pos);
            }
        } else {
            // Event data is the position, the literal "content" and the track id, or an empty
            // string when the track is null.
            ArrayList<String> dList = new ArrayList<String>();
            dList.add(String.valueOf(pos));
            dList.add("content");

            Track track = favorites.get(pos);
            dList.add(track == null ? "" : track.getId() + "");
            EventTracker.recordEvent(activity, "like page", "Like_clik", dList);

            // 非2、3类网络，或已允许移动网络时直接播放，否则先弹框确认
            if ((app.getNetworkType() != 3 && app.getNetworkType() != 2) || LannoRixApplication.getMobileDownloadSetting()) {
                Track t = favorites.get(pos);
                // Remembered so onResume can reload the page containing this track.
                offset = pos;
                t.setLiked(true);
                playTrack(t);
            } else {
                // The positive button's listener gets pos, so confirming refers to the same row
                // that was tapped.
                new MessageDialog.Builder(this)
                        .title(getString(R.string.public_hint))
                        .message(getString(R.string.public_play_dialog_content))
                        .positiveText(getString(R.string.public_play))
                        .negativeText(getString(R.string.public_cancel))
                        .positiveListener(new FavoriteItemClickListener(this, pos)).show();
            }
        }
    }

    void loadPage(int page) {
        // The result arrives through FavoriteResponseCallback, not as a return value.
        ApiConfig.initClient().loadLikeList(this, page, new FavoriteResponseCallback(this));
    }


}
