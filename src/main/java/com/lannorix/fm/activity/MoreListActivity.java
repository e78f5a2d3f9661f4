/*
 * Shows a paged grid of recommended programs for one category and plays or opens an item on tap.
 * onCreate reads categoryId, registers this activity with the pull-to-refresh grid under each of
 * the three PullToRefreshBase interfaces it implements, and sends the first loadRecommendMore
 * request. MoreListApiCallback receives each result and works with the package-private fields such
 * as items, page, hasMore and loadMode. The two refresh handlers set loadMode to 1 or 2; the
 * pull-up handler also checks hasMore and network state before deciding whether to request.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.RecommendAdapter;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Program2;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.lib.util.ListEmptyViews;
import com.lannorix.lib.util.PlaybackHelper;
import com.lannorix.statistics.EventTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class MoreListActivity extends BaseStatActivity implements
		AdapterView.OnItemClickListener,
		com.handmark.pulltorefresh.library.PullToRefreshBase.c,
		com.handmark.pulltorefresh.library.PullToRefreshBase.d<GridView>,
		com.handmark.pulltorefresh.library.PullToRefreshBase.f<GridView> {

	private PlayerEngine dataService;
	PullToRefreshGridView listView;
	RecommendAdapter adapter;
	private DTActionBar actionBar;
	ProgressBarText progressBar;
	/**
	 * 0 for the first load, set to 1 by a(PullToRefreshBase) and to 2 by b(PullToRefreshBase).
	 */
	int loadMode = 0;
	boolean hasMore = false;
	/**
	 * The adapter is built over this list.
	 */
	List<Program2> items = new ArrayList<>();
	int categoryId = 0;
	private boolean loading = false;
	private int pageSize = 30;
	int page = 1;
	TaskCallback callback = new MoreListApiCallback(this);

	/**
	 * Sets hasMore on the given activity and always returns true.
	 */
	static boolean setHasMore(MoreListActivity activity) {
		activity.hasMore = true;
		return true;
	}

	public static void start(Context context, int categoryId) {
		Intent intent = new Intent(context, MoreListActivity.class);
		intent.putExtra("categoryId", categoryId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		dataService = LannoRixApplication.getInstance().getPlayerControllerImpl();
		setContentView(R.layout.activity_morelist);
		Intent intent = getIntent();
		if (intent != null) {
			categoryId = intent.getIntExtra("categoryId", 0);
		}
		progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);
		// After lookup, horizontal spacing is 10dp converted to pixels, while vertical spacing is
		// set as a raw 20 pixels.
		listView = (PullToRefreshGridView) findViewById(R.id.more_grid_view);
		((GridView) listView.getRefreshableView()).setHorizontalSpacing(CommonUtils.dpToPx(10.0F));
		((GridView) listView.getRefreshableView()).setVerticalSpacing(20);
		adapter = new RecommendAdapter(this, items);
		listView.a(adapter);
		listView.a((PullToRefreshBase.f) this);
		listView.a((PullToRefreshBase.d) this);
		listView.a((PullToRefreshBase.c) this);
		listView.a((AdapterView.OnItemClickListener) this);
		// Pulling is allowed only from the end of the grid.
		listView.a(PullToRefreshBase.b_2.PULL_FROM_END);

		// Installs the no-network empty view with a retry listener before the first request is
		// sent.
		ListEmptyViews.showNoNetwork(this, listView, new MoreListRetryListener(this));

		actionBar = (DTActionBar) findViewById(R.id.header);
		actionBar.setTitle((CharSequence) getString(R.string.more_actionbar_title));
		DTActionBar.ButtonContent contentBack = new DTActionBar.ButtonContent(
				getString(R.string.public_back), BitmapFactory.decodeResource(
						getResources(), R.drawable.ic_action_bar_back));
		actionBar.setOptionMinorButton(contentBack, new MoreListBackListener(this));
		new PlayingActionBarHelper(actionBar, "more recommended page").refreshPlayingButton();
		// First request, using page 1 and the category read from the intent.
		ApiConfig.initClient().loadRecommendMore(this, callback, "11", categoryId, page);
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void a() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter != null) {
			Program2 t1 = adapter.getItemAt(position);
			int line = position / 2;
			int col = position % 2;

			List<String> params = new ArrayList<>();
			params.add(String.valueOf(line));
			params.add(String.valueOf(col));

			if (t1 instanceof Track) {
				PlaybackHelper.playTrack(this, (Track) t1);
				params.add("content");
			} else if (t1 instanceof Album) {
				AlbumTrackListActivity.startTotalTracks(this, (Album) t1);
				params.add("album");
			} else {
				Track t = new Track();
				t.setId(t1.getId());
				PlaybackHelper.playTrack(this, t);
				params.add("content");
			}
			params.add(t1.getId() + "");

			EventTracker.recordEvent(this, "more recommended page",
					"list_click", params);
		}
	}

	@Override
	public final void a(
			PullToRefreshBase<GridView> pulltorefreshbase) {
		// Marks the load as mode 1 and requests the current page again; page is not changed here.
		loadMode = 1;
		ApiConfig.initClient().loadRecommendMore(this, callback, "11", categoryId, page);
	}

	@Override
	public final void b(
			PullToRefreshBase<GridView> pulltorefreshbase) {
		// When hasMore is true no request is made: the warning icon and end-of-list text are shown
		// and MoreListRefreshRunnable runs after one second. With network, the normal loading
		// labels are restored and the current page is requested; without it, no-network labels are
		// shown and MoreListRefreshRunnable2 runs after one second.
		loadMode = 2;
		if (hasMore) {
			listView.a(this.getResources().getDrawable(
					R.drawable.anim_frame_pulltorefresh_bottom_warning));
			listView.a(getResources().getString(
					R.string.pull_to_refresh_bottom));
			listView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
			listView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
			listView.postDelayed(new MoreListRefreshRunnable(this), 1000L);
			return;
		}
		if (DownloadChecker.isNetworkAvailable(this)) {
			listView.a(this.getResources().getDrawable(
					R.drawable.ic_loading));
			listView.a(getString(R.string.pull_to_refresh_pull_label));
			listView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
			listView.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
			ApiConfig.initClient().loadRecommendMore(this, callback, "11", categoryId, page);
			return;
		} else {
			listView.a(this.getResources().getDrawable(
					R.drawable.anim_frame_pulltorefresh_bottom_warning));
			listView.a(getResources().getString(
					R.string.pull_to_refresh_no_net));
			listView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
			listView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
			listView.postDelayed(new MoreListRefreshRunnable2(this), 1000L);
			return;
		}
	}

	@Override
	public final void a(
			PullToRefreshBase.j state) {
	}
}
