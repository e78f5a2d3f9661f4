/*
 * Lists newly added albums page by page in a pull-to-refresh list that only pulls from the bottom.
 * onCreate builds the action bar, binds the shared albums list to PodcastAdapter, and requests the
 * page in pageIndex from the API client through loadCallback. The same request is repeated from
 * the no-network view and from each pull-up. pageIndex and noMoreData are package-visible state
 * for that callback, and markNoMoreData sets the flag so later pull-ups only show an end-of-list
 * message. Tapping an album records an event and opens its track list.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.PodcastAdapter;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.ListEmptyViews;
import com.lannorix.statistics.EventTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 最新加入
 */
public class PodcastNewActivity extends BaseStatActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    PullToRefreshListView refreshListView;
    PodcastAdapter adapter;
    ProgressBarText progressBar;

    private PlayerEngine apiManager;
    private DTActionBar actionBar;

    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The page sent with every load call; it starts at 1 and is never changed inside this class.
     */
    int pageIndex = 1;
    /**
     * Once true, pull-ups stop requesting and show the bottom message instead.
     */
    boolean noMoreData = false;

    /**
     * The same instance is handed to the adapter in onCreate.
     */
    ArrayList<Album> albums = new ArrayList<Album>();
    TaskCallback loadCallback = new PodcastNewLoadCallback(this);

    /**
     * Sets the end-of-list flag on the given activity and always returns true.
     */
    static boolean markNoMoreData(PodcastNewActivity activity) {
        activity.noMoreData = true;
        return true;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        apiManager = LannoRixApplication.getInstance().getPlayerControllerImpl();

        setContentView(R.layout.activity_podcast_new);
        actionBar = (DTActionBar) findViewById(R.id.header);
        Bitmap backBt = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back);
        DTActionBar.ButtonContent btContentBack = new DTActionBar.ButtonContent(getString(R.string.public_back), backBt);
        actionBar.setTitle(getString(R.string.podcast_new_actionbar_title));
        actionBar.setOptionMinorButton(btContentBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new PlayingActionBarHelper(actionBar, "More new").refreshPlayingButton();

        refreshListView = (PullToRefreshListView) findViewById(R.id.podcast_new_list);

        adapter = new PodcastAdapter(this, albums);
        refreshListView.setAdapter(adapter);
        // Only pull-up refreshes are offered, so onPullDownToRefresh is left empty.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2<ListView>) this);
        refreshListView.setOnItemClickListener(this);

        // Tapping the no-network view reloads the current pageIndex with the same callback.
        ListEmptyViews.showNoNetwork(this, refreshListView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiConfig.initClient().loadNewAlbums(PodcastNewActivity.this,
                        loadCallback, pageIndex);
            }
        });

        progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);
        // Initial request, for page 1 on a fresh start.
        ApiConfig.initClient().loadNewAlbums(PodcastNewActivity.this,
                loadCallback, pageIndex);
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // There are three outcomes: end of data, network available, and no network. Only the
        // middle branch issues a request; the other two set the warning drawable and one fixed
        // message for the refreshing and release labels.
        if (noMoreData) {
            refreshListView.setLoadingDrawable(getResources().getDrawable(
                    R.drawable.anim_frame_pulltorefresh_bottom_warning));
            refreshListView.a(getResources().getString(
                    R.string.pull_to_refresh_bottom));
            refreshListView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
            refreshListView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));

            // No request runs in this branch, so nothing else would end the refreshing state; the
            // one-second delay keeps the message visible first.
            refreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // We need to notify the header view that the refresh
                    // has completed.
                    refreshListView.onRefreshComplete();
                }
            }, 1000);
        } else if (DownloadChecker.isNetworkAvailable(
                PodcastNewActivity.this)) {
            // The normal loading drawable and labels are restored here, since an earlier
            // end-of-data or no-network pull may have replaced them.
            refreshListView.setLoadingDrawable(getResources().getDrawable(
                    R.drawable.ic_loading));
            refreshListView.a(getString(R.string.pull_to_refresh_pull_label));
            refreshListView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
            refreshListView.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));

            ApiConfig.initClient().loadNewAlbums(PodcastNewActivity.this,
                    loadCallback, pageIndex);
        } else {
            refreshListView.setLoadingDrawable(getResources().getDrawable(
                    R.drawable.anim_frame_pulltorefresh_bottom_warning));
            refreshListView.a(getResources().getString(
                    R.string.pull_to_refresh_no_net));
            refreshListView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
            refreshListView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));

            // Same one-second completion as the end-of-data branch, for the same reason.
            refreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // We need to notify the header view that the refresh
                    // has completed.
                    refreshListView.onRefreshComplete();
                }
            }, 1000);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // List positions run one ahead of adapter indexes, so position 1 maps to album 0; a null
        // result from getAlbumAt ends the click.
        int index = position - 1;
        Album album = adapter.getAlbumAt(index);
        if (album == null) {
            return;
        }
        ArrayList<String> vars = new ArrayList<String>();
        // Event values in order: the adapter index, the literal "album", and the album id.
        vars.add(String.valueOf(index));
        vars.add("album");
        vars.add(album.getId() + "");
        EventTracker.recordEvent(v.getContext(), "More new", "podcast_click", vars);
        if (album != null) {
            AlbumTrackListActivity.startTotalTracks(this, album);
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, PodcastNewActivity.class);
        context.startActivity(intent);
    }

}
