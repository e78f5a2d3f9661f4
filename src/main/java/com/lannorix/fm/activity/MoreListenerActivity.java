/*
 * Lists what other users are listening to and plays the tapped entry's episode within its
 * recommendation. Every load goes through loadListeners, which shows the refreshing state and asks
 * loadUserListening for the current page. MoreListenerApiCallback receives the result and works
 * with the package-private fields, setting hasMore through setHasMore. Pull-down resets page to 1
 * and reloads; pull-up either shows end or no-network labels or loads again.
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
import com.lannorix.fm.adapters.TrackListenerAdapter;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PlayBundle;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.ListEmptyViews;
import com.lannorix.lib.util.PlaybackHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class MoreListenerActivity extends BaseStatActivity implements
		AdapterView.OnItemClickListener,
		com.handmark.pulltorefresh.library.PullToRefreshBase.f<ListView> {

	private PlayerEngine dataService;
	TrackListenerAdapter adapter;
	PullToRefreshListView listView;
	private DTActionBar actionBar;
	private final int pageSize = 25;
	ProgressBarText progressBar;
	boolean hasMore = false;
	int page = 1;
	/**
	 * Backing list for the adapter and the list onItemClick indexes into.
	 */
	ArrayList<PlayBundle> listeners = new ArrayList<>();
	TaskCallback callback = new MoreListenerApiCallback(this);

	public MoreListenerActivity() {
		super();
	}

	/**
	 * Sets hasMore on the given activity and always returns true.
	 */
	static boolean setHasMore(MoreListenerActivity activity) {
		activity.hasMore = true;
		return true;
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, MoreListenerActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		dataService = LannoRixApplication.getInstance().getPlayerControllerImpl();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_morelistener);
		actionBar = (DTActionBar) findViewById(R.id.header);
		actionBar.setTitle((CharSequence) getString(R.string.listeners_actionbar_title));
		DTActionBar.ButtonContent contentBack = new DTActionBar.ButtonContent(
				getString(R.string.public_back), BitmapFactory.decodeResource(
						getResources(), R.drawable.ic_action_bar_back));
		actionBar.setOptionMinorButton(contentBack, new MoreListenerBackListener(this));
		new PlayingActionBarHelper(actionBar, "people listening")
				.refreshPlayingButton();
		listView = (PullToRefreshListView) findViewById(R.id.recommond_listener);
		progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);

		adapter = new TrackListenerAdapter(this, listeners);
		// Both ends can be pulled, so both a and b below are reachable.
		listView.a(PullToRefreshBase.b_2.BOTH);
		listView.a((AdapterView.OnItemClickListener) this);
		// Called after the mode is set and before the listener and adapter are attached. Every
		// load also calls setRefreshing() first.
		listView.isPullToRefreshEnabled();
		listView.a((PullToRefreshBase.f) this);
		listView.a(adapter);

		// Installs the no-network empty view with a retry listener before the first load.
		ListEmptyViews.showNoNetwork(this, listView, new MoreListenerRetryListener(this));

		loadListeners();
	}

	final void loadListeners() {
		listView.setRefreshing();
		ApiConfig.initClient().loadUserListening(this, page, callback);
	}

	@Override
	public final void a(PullToRefreshBase<ListView> refreshView) {
		// Pull-down starts over at page 1 and restores BOTH mode before loading, then sets the
		// loading icon and labels.
		page = 1;
		listView.a(PullToRefreshBase.b_2.BOTH);
		loadListeners();
		listView.a(this.getResources().getDrawable(R.drawable.ic_loading));
		listView.a(getResources().getString(R.string.pull_to_refresh_release_label));
		listView.setRefreshingLabel(getString(R.string.pull_to_refresh_release_label));
		listView.setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
	}

	@Override
	public final void b(PullToRefreshBase<ListView> refreshView) {
		// When hasMore is true no request is made: end-of-list labels are shown and
		// MoreListenerRefreshRunnable runs after one second. With network, loading labels are set
		// and the current page is loaded; without it, no-network labels are shown and
		// MoreListenerRefreshRunnable2 runs after one second.
		if (hasMore) {
			listView.a(this.getResources().getDrawable(
					R.drawable.anim_frame_pulltorefresh_bottom_warning));
			listView.a(getResources().getString(
					R.string.pull_to_refresh_bottom));
			listView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
			listView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
			listView.postDelayed(new MoreListenerRefreshRunnable(this), 1000L);
			return;
		}
		if (DownloadChecker.isNetworkAvailable(this)) {
			listView.a(this.getResources().getDrawable(
					R.drawable.ic_loading));
			listView.a(getString(R.string.pull_to_refresh_pull_label));
			listView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
			listView.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
			loadListeners();
			return;
		} else {
			listView.a(this.getResources().getDrawable(
					R.drawable.anim_frame_pulltorefresh_bottom_warning));
			listView.a(getResources().getString(
					R.string.pull_to_refresh_no_net));
			listView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
			listView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
			listView.postDelayed(new MoreListenerRefreshRunnable2(this), 1000L);
			return;
		}

	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions up to listeners.size() are mapped to a list index by subtracting the header
		// count, e.g. position 3 with one header reads listeners.get(2); any larger position
		// triggers another load instead.
		if (position <= listeners.size()) {
			position = position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
			PlaybackHelper.playTrackInAlbum(this,
					listeners.get(position).getRecommendation(),
					listeners.get(position).getEpisode());
		} else {
			loadListeners();
		}
	}
}
