/*
 * Shows a paged list of album search results for one keyword, loaded by pulling up at the end of
 * the list. start() puts the keyword and an optional first page of albums into the Intent.
 * onCreate either shows that page at once, counting it as page 1, or requests the first page.
 * loadNextPage uses the loading flag to allow only one request at a time. The static helpers clear
 * loading and set hasMore, and hasMore decides whether a pull at the list end loads more or only
 * shows the bottom label.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.SearchResultAdapter;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Program2;
import com.lannorix.lib.util.ListEmptyViews;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 专辑搜索结果界面
 */
@SuppressWarnings("deprecation")
public class SearchAlbumResultActivity extends BaseStatActivity implements PullToRefreshBase.f<ListView> {

	private DTActionBar actionBar;
	ProgressBarText progressBar;
	PullToRefreshListView listView;
	
	com.lannorix.fm.adapters.SearchResultAdapter albumAdapter;
	ArrayList<Program2> albumList = new ArrayList<Program2>();
	private String keyword;
	
	/**
	 * When true, a pull at the end shows the bottom label and requests nothing.
	 */
	boolean hasMore = false;
	boolean loading = false;
	/**
	 * Last page supplied or requested; loadNextPage adds one before each request, so an empty
	 * start asks for page 1 and a supplied page leads to page 2.
	 */
	int page = 0;

	/**
	 * Clears loading so the next loadNextPage call can send a request; it always returns false.
	 */
	static boolean markNotLoading(SearchAlbumResultActivity activity) {
		activity.loading = false;
		return false;
	}

	/**
	 * Sets hasMore, so later pulls stop loading; it always returns true.
	 */
	static boolean markHasMore(SearchAlbumResultActivity activity) {
		activity.hasMore = true;
		return true;
	}
	
	/**
	 * albums may be null, in which case onCreate fetches page 1 itself.
	 */
	public static void start(Context context, String query, ArrayList<Album> albums) {
		Intent intent = new Intent(context, SearchAlbumResultActivity.class);
		intent.putExtra("SearchAlbumResult_search_word", query);
		intent.putExtra("SearchAlbumResult_search_album_data_list", albums);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null) {
			Serializable albums = intent.getSerializableExtra("SearchAlbumResult_search_album_data_list");
			// The cast is unchecked: any ArrayList extra is copied in whole, and page becomes 1.
			if (albums != null && albums instanceof ArrayList<?>) {
				albumList.addAll(((ArrayList<Album>) albums));
				page = 1;
			}
			keyword = intent.getStringExtra("SearchAlbumResult_search_word");
		}

		setContentView(R.layout.search_album_result);

		actionBar = (DTActionBar)findViewById(R.id.header);
		actionBar.setHeaderMode(DTActionBar.HeaderMode.COMMON);
		actionBar.setTitle((CharSequence) getString(R.string.search_result_actionbar_title));
		actionBar.setOptionMinorButton(new DTActionBar.ButtonContent(getString(R.string.public_back),BitmapFactory.decodeResource(getResources(),R.drawable.ic_action_bar_back)), new SearchAlbumResultCloseListener(this));
		new PlayingActionBarHelper(actionBar, "search album result").refreshPlayingButton();
		
		albumAdapter = new SearchResultAdapter(this, albumList);
		progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);
		listView = (PullToRefreshListView)findViewById(R.id.album_result_list);
		listView.a(PullToRefreshBase.b_2.PULL_FROM_END);
		listView.a(this);
		listView.a(new SearchAlbumResultItemClickListener(this));
		// 网络错误重试按钮
		ListEmptyViews.showNoNetwork(this, listView, new SearchAlbumResultRetryListener(this));
		listView.a(albumAdapter);
		// With no supplied albums the views stay as laid out until the first response; otherwise
		// the progress bar is hidden and the list shown at once.
		if (albumList.isEmpty()) {
			loadNextPage();
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
		}
		
		super.onCreate(savedInstanceState);
	}
	
	final void loadNextPage() {
		// A pull while a request is in flight does nothing, so page is never advanced twice for
		// one response.
		if (!loading) {
			loading = true;
			page = page + 1;
			ApiConfig.initClient().searchAlbum(this, keyword, page, new SearchAlbumResultRequestCallback(this));
		}
	}
	
	@Override
	public final void a(PullToRefreshBase<ListView> refreshView) {
		// Do nothing.
	}
	
	// 加载更多监听
	@Override
	public final void b(PullToRefreshBase<ListView> refreshView) {
		// With hasMore set, the header switches to the bottom labels and the refresh ends at once;
		// a runnable is posted to run one second later.
		if (hasMore) {
			listView.a(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
			listView.a(getResources().getString(R.string.pull_to_refresh_bottom));
			listView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
			listView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
			listView.onRefreshComplete();
			listView.postDelayed(new SearchAlbumResultStopRefreshRunnable(this), 1000);
		} else {
			// Without network no request is sent and page is left alone; the no-network labels are
			// shown and a runnable runs one second later.
			if (DownloadChecker.isNetworkAvailable(this)) {
				listView.a(getResources().getDrawable(R.drawable.ic_loading));
				listView.a(getString(R.string.pull_to_refresh_pull_label));
				listView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
				listView.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
				loadNextPage();
			} else {
				listView.a(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
				listView.a(getResources().getString(R.string.pull_to_refresh_no_net));
				listView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
				listView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
				listView.postDelayed(new SearchAlbumResultDelayedRefreshRunnable(this), 1000);
			}
		}
	}
}
