/*
 * Shows the most recently added albums in one pull-to-refresh list that requests data on pull-up.
 * onCreate sets up the action bar, binds the adapter to the shared albums list, installs a
 * no-network empty view with a retry listener and requests the first page, whose result goes to
 * loadCallback. Once the static onNoMoreData hook sets hasMore, pull-ups show the bottom-of-list
 * message and post a runnable one second later instead of loading. Without a network they show a
 * no-network message in the same way.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.ClassifyAlbumAdapter;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.ListEmptyViews;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class RecentAddActivity extends BaseStatActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private DTActionBar actionBar;
	
	private PlayerEngine dataManager;
	PullToRefreshListView recentList;
	ClassifyAlbumAdapter recentAdapter;
	ProgressBarText progressBar;
	private View noNetView;
	
	public static void start(Context context) {
	    context.startActivity(new Intent(context, RecentAddActivity.class));
	}
	
	/**
	 * Page number sent with every latest-albums request; it starts at 1 and this class only reads
	 * it.
	 */
	int page = 1;
	/**
	 * When true, the list counts as exhausted. Only onNoMoreData sets it, and nothing in this
	 * class clears it.
	 */
	boolean hasMore = false;

	/**
	 * Static hook that sets hasMore to true, which stops further page requests for this activity
	 * instance.
	 */
	static void onNoMoreData(RecentAddActivity activity) {
		activity.hasMore = true;
	}
	/**
	 * Shared by reference with recentAdapter, which reads its rows from it.
	 */
	ArrayList<Album> albums = new ArrayList<Album>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataManager = LannoRixApplication.getInstance().getPlayerControllerImpl();
		setContentView(R.layout.activity_recent_add);
		noNetView = LayoutInflater.from(this).inflate(R.layout.no_netconnect, null);
		actionBar = (DTActionBar)findViewById(R.id.header);
		
		DTActionBar.ButtonContent backButton = new DTActionBar.ButtonContent(getResources().getString(R.string.public_back),
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
		actionBar.setTitle(getText(R.string.channel_header_recent_add));
		actionBar.setOptionMinorButton(backButton, new RecentAddBackClickListener(this));
		PlayingActionBarHelper barHelper = new PlayingActionBarHelper(actionBar,"recently add");
		barHelper.refreshPlayingButton();
		progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);
		recentList = (PullToRefreshListView) findViewById(R.id.recent_add_list);
		// Only pull-up is enabled, so onPullDownToRefresh can stay empty.
		recentList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		recentList.setOnRefreshListener(this);
		recentAdapter = new ClassifyAlbumAdapter(this, albums);
		recentList.setAdapter(recentAdapter);
		recentAdapter.setOnAlbumClickListener(new RecentAddItemClickListener(this));

		// Installed before the first request, with its own retry listener.
		ListEmptyViews.showNoNetwork(this, recentList, new RecentAddRetryClickListener(this));
		ApiConfig.initClient().loadLatestAlbums(this, page,loadCallback);
	}
	
	
	/**
	 * Created with this activity during field initialisation and reused for the first request and
	 * for every pull-up request.
	 */
	TaskCallback loadCallback = new RecentAddLoadCallback(this);
	
	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/**
	 * When the user scrolls to the bottom of the page, load more.
	 */
	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Labels are changed on recentList rather than on the refreshView argument; they are the
		// same view, since recentList is the only one registered with this listener.
		if (hasMore) {
			recentList.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
			recentList.setPullLabel(getResources().getString(R.string.pull_to_refresh_bottom));
			recentList.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
			recentList.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
			// Posts RecentAddRefreshRunnable one second later instead of requesting data.
			recentList.postDelayed(new RecentAddRefreshRunnable(this), 1000);
			return;
		} else {
			if (DownloadChecker.isNetworkAvailable(this)) {
				recentList.setLoadingDrawable(getResources().getDrawable(R.drawable.ic_loading));
				recentList.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
				recentList.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
				recentList.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
				// Requests again with the current page value and the same callback.
				ApiConfig.initClient().loadLatestAlbums(this, page,loadCallback);
			} else {
				recentList.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
				recentList.setPullLabel(getResources().getString(R.string.pull_to_refresh_no_net));
				recentList.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
				recentList.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
				// Same delayed runnable pattern as the exhausted case, with no-network labels and
				// a separate runnable class.
				recentList.postDelayed(new RecentAddRefreshRunnableTwo(this), 1000);
				return;
			}
		}
	}

}
