/*
 * Lists the podcasts the user follows, page by page, and opens a podcast's home page on tap. The
 * constructor creates one FollowedResponseCallback, and loadPage passes that same callback with
 * every request. onResume works out the page from offset, resets noMoreData and calls showLoading,
 * which shows the progress bar over the list and requests the page. A pull from the bottom shows
 * an end-of-list or no-network label and posts a runnable one second later, or loads the current
 * page again.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.PodcasterAdapter;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.AlbumInfo;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.ListEmptyViews;
import com.lannorix.statistics.EventTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class FollowedActivity extends BaseStatActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private PlayerEngine api;

    private DTActionBar actionBar;
    PullToRefreshListView listView;
    PodcasterAdapter adapter;
    ProgressBarText progressBar;
    View loadingView;
    boolean noMoreData = false;
    int page = 1;
    /**
     * offset is the index of the last tapped podcaster; onResume derives page = offset / 20 + 1,
     * so offset 19 gives page 1 and offset 20 gives page 2.
     */
    int offset = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, FollowedActivity.class);

        context.startActivity(intent);
    }

    TaskCallback loadListener;

    public FollowedActivity() {
        loadListener = new FollowedResponseCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = LannoRixApplication.getInstance().getPlayerControllerImpl();
        setContentView(R.layout.activity_podcaster_list);
        actionBar = (DTActionBar) findViewById(R.id.header);
        listView = (PullToRefreshListView) findViewById(R.id.podcaster_list);
        DTActionBar.ButtonContent backButton = new DTActionBar.ButtonContent(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
        actionBar.setTitle(getString(R.string.podcasterlist_actionbar_title));
        actionBar.setOptionMinorButton(backButton, new FollowedBackClickListener(this));
        new PlayingActionBarHelper(actionBar, "follow page").refreshPlayingButton();
        adapter = new PodcasterAdapter(this);
        progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);
        listView.setAdapter(adapter);
        // Only a pull from the bottom is enabled, so onPullUpToRefresh is the callback that does
        // the work.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//PULL_FROM_END底部刷新
        listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2) this);
        listView.setOnItemClickListener((AdapterView.OnItemClickListener) this);
        ListEmptyViews.showNoNetwork(getApplicationContext(), listView, new FollowedRefreshClickListener(this));
    }

    @Override
    protected void onResume() {
        // Returning from a podcast page reloads the page that held the tapped entry.
        page = offset / 20 + 1;
        noMoreData = false;
        showLoading();
        super.onResume();
    }

    final void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the list's layout space while the progress bar is shown.
        listView.setVisibility(View.INVISIBLE);
        loadPage();
    }

    private void loadPage() {
        ApiConfig.initClient().loadUserPodcasts(this, page, loadListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifts the position down by one row, so the item at position 1 maps to podcaster index
        // 0.
        int pos = position - 1;
        AlbumInfo response = adapter.getPodcaster(pos);
        // offset is updated before the null check, so even a tap that opens nothing changes the
        // page used on the next resume.
        offset = pos;
        if (response != null) {
            ArrayList<String> dList = new ArrayList<String>();
            dList.add(String.valueOf(pos));
            dList.add("podcast");
            dList.add("" + response.getAlbumId());
            EventTracker.recordEvent(view.getContext(), "follow page", "podcast_clik", dList);
            PodcastHomePageActivity.launch(this, response.getAlbumId());
        }
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        if (noMoreData) {
            listView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            listView.setPullLabel(getResources().getString(R.string.pull_to_refresh_bottom));
            listView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
            listView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
            // The end-of-list label stays on screen for one second before FollowedRefreshRunnable
            // runs.
            listView.postDelayed(new FollowedRefreshRunnable(this), 1000);
        } else if (DownloadChecker.isNetworkAvailable(this)) {
            listView.setLoadingDrawable(getResources().getDrawable(R.drawable.ic_loading));
            listView.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
            listView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
            listView.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
            // Reloads the stored page number; page is not advanced here.
            loadPage();
        } else {
            listView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
            listView.setPullLabel(getResources().getString(R.string.pull_to_refresh_no_net));
            listView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
            listView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
            listView.postDelayed(new FollowedRefreshRunnableAlt(this), 1000);
        }
    }
}
