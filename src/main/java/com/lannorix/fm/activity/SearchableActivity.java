/*
 * Runs a search screen with a scope drop menu (all, album, track), hot words, recent history and a
 * paged result list whose header holds a grid of up to three albums. Before a search, a scroll
 * view with hot words and history is shown. search() sends a request for the chosen scope and page
 * and rewrites the history preference. SearchResultCallback then fills the lists and swaps the
 * scroll view for the result view. HistoryLoadTask reads the history once, on a background
 * executor. Pulls at the list end reach b(), which either asks for the next page or only shows a
 * status label, depending on hasMoreResults.
 */
package com.lannorix.fm.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.SearchHistoryAdapter;
import com.lannorix.fm.adapters.SearchRelativeAlbumAdapter;
import com.lannorix.fm.adapters.SearchResultAdapter;
import com.lannorix.fm.adapters.SearchAssociateAdapter;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.HeightAtMostGridView;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.ContentBundle2;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.Program2;
import com.lannorix.lib.api2.task.ApiTask;
import com.lannorix.lib.api2.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class SearchableActivity extends BaseStatActivity implements PullToRefreshBase.f<ListView> {

	String keyword;

	/**
	 * Index into searchTypes: 0 all, 1 album, 2 track; search() maps the same values to searchAll,
	 * searchAlbum and searchContent.
	 */
	int searchType = 0;

	private LayoutInflater inflater;

	private InputMethodManager inputMethodManager;

	DTActionBar actionBar;
	PullToRefreshListView listView;
	private View scrollView;

	private View noResultLayout;

	// result view
	private View resultView;

	private View headerView;
	private SearchResultAdapter albumResultAdapter;
	/**
	 * Backing list of albumResultAdapter; it is cleared only when a first-page response arrives,
	 * and later pages are appended.
	 */
	ArrayList<Program2> searchResults = new ArrayList<Program2>();

	private View albumSection;
	private ProgressBarText progressBar;
	private View moreButton;

	// album grid
	private SearchRelativeAlbumAdapter albumGridAdapter;
	private HeightAtMostGridView albumGrid;

	// hotword grid
	SearchHistoryAdapter hotwordAdapter;
	private HeightAtMostGridView hotwordGrid;

	// history grid
	private SearchHistoryAdapter historyAdapter;
	private HeightAtMostGridView historyGrid;

	private View historyLayout;
	private Button clearButton;

	SearchAssociateAdapter suggestAdapter;

	/**
	 * Episodes list from the last response whose episodes page size was 1; cleared on first-page
	 * responses.
	 */
	PagedList<Album> albumCollection;
	// top 3
	ArrayList<Program2> topAlbums = new ArrayList<Program2>();
	ArrayList<String> hotwords = new ArrayList<String>();
	ArrayList<String> historyWords = new ArrayList<String>();

	private int initialPage = 1;

	private ArrayList<String> searchTypes = new ArrayList<String>();

	static void startSearch(SearchableActivity activity, String word, int searchIndex) {
		activity.search(word, searchIndex, false);
	}

	/**
	 * Empty text shows a toast and sends nothing; otherwise it searches page 1 in the current
	 * scope.
	 */
	static void searchInputText(SearchableActivity activity) {
		String word = activity.actionBar.getSearchText();
		if (!StringUtils.isEmpty(word)) {
			activity.search(word, activity.searchType, false);
		} else {
			Toast.makeText(activity, activity.getString(R.string.search_toast_hint), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Makes later pulls show only the bottom label; it always returns true.
	 */
	static boolean markHasMoreResults(SearchableActivity activity) {
		activity.hasMoreResults = true;
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.activity_search);

		actionBar = (DTActionBar) findViewById(R.id.action_bar);
		listView = (PullToRefreshListView) findViewById(R.id.search_list);
		scrollView = findViewById(R.id.search_scroll);
		headerView = inflater.inflate(R.layout.search_header_result_layout, null);
		albumSection = headerView.findViewById(R.id.header_view);
		albumGrid = (HeightAtMostGridView) headerView.findViewById(R.id.album_gridview);
		historyGrid = (HeightAtMostGridView) findViewById(R.id.search_history_gridview);
		hotwordGrid = (HeightAtMostGridView) findViewById(R.id.search_hotword_gridview);
		clearButton = (Button) findViewById(R.id.search_history_clear_button);
		moreButton = headerView.findViewById(R.id.album_more);
		historyLayout = findViewById(R.id.search_history_layout);
		noResultLayout = findViewById(R.id.search_no_result_layout);
		resultView = findViewById(R.id.search_result_view);
		progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);

		resultView.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);

		actionBar.setHeaderMode(DTActionBar.HeaderMode.SEARCH);
		actionBar.getSearchEditor().requestFocus();// targetSdk 34 gives no view the first focus, which search() reads

		searchTypes.add(getString(R.string.search_type_all));
		searchTypes.add(getString(R.string.search_type_album));
		searchTypes.add(getString(R.string.search_type_track));

		actionBar.adjustDropMenuColumns();
		actionBar.setDropMenuItems(searchTypes);

		actionBar.setSearchEditorActionListener(new SearchableEditorActionListener(this));
		actionBar.setMenuButton(DTActionBar.MenuMode.TEXT_ONLY, new DTActionBar.ButtonContent(getString(R.string.search_text), null), new SearchableNoOpClickListener(this));
		actionBar.setSearchMenuClickListener(new SearchableCloseClickListener(this));
		actionBar.setItemClickListener(new SearchableScopeItemClickListener(this));
		actionBar.setSearchItemClickListener(new SearchableSuggestionItemClickListener(this));
		actionBar.addSearchTextWatcher(new SearchableTextWatcher(this));

		albumResultAdapter = new SearchResultAdapter(this, searchResults);
		listView.a(PullToRefreshBase.b_2.PULL_FROM_END);
		listView.a(this);
		((ListView) listView.getRefreshableView()).addHeaderView(headerView);
		listView.a(albumResultAdapter);
		listView.a(new SearchableTrackListItemClickListener(this));

		albumGridAdapter = new SearchRelativeAlbumAdapter(this, topAlbums);
		albumGrid.setAdapter(albumGridAdapter);
		albumGrid.setOnItemClickListener(new SearchableAlbumItemClickListener(this));

		hotwordAdapter = new SearchHistoryAdapter(this, hotwords);
		hotwordAdapter.setTextColor(Color.argb(255, 102, 102, 102));
		hotwordGrid.setAdapter(hotwordAdapter);
		hotwordGrid.setGravity(Gravity.LEFT);
		hotwordGrid.setOnItemClickListener(new SearchableHotWordItemClickListener(this));

		historyAdapter = new SearchHistoryAdapter(this, historyWords);
		historyGrid.setAdapter(historyAdapter);
		historyGrid.setGravity(Gravity.LEFT);
		historyGrid.setOnItemClickListener(new SearchableHistoryItemClickListener(this));

		clearButton.setOnClickListener(new SearchableClearHistoryClickListener(this));
		moreButton.setOnClickListener(new SearchableSeeMoreClickListener(this));

		Intent intent = getIntent();
		// An ACTION_SEARCH launch searches the query at once; searchType is still 0 here, so the
		// scope is "all".
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			startSearch(this, intent.getStringExtra(SearchManager.QUERY), searchType);
		}
		// Hot words
		ApiConfig.initClient().loadSearch(this, new SearchableHotWordsCallback(this));
		// history words
		new HistoryLoadTask().executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Page of the current request: search() resets it to 1 for a new query and adds one for next
	 * pages, and onFailure steps it back.
	 */
	private int pageIndex = 1;
	private SearchResultCallback resultCallback = new SearchResultCallback();
	/**
	 * Set by every call to search(), whatever the scope or page.
	 */
	boolean hasSearched;

	final void search(String keyword, int searchIndex, boolean nextPage) {
		this.hasSearched = true;
		this.searchType = searchIndex;
		// The refreshing flag tells onSuccess whether to clear old results (new query) or append
		// to them (next page).
		if (nextPage) {
			this.pageIndex++;
			this.resultCallback.refreshing = false;
		} else {
			this.pageIndex = 1;
			this.resultCallback.refreshing = true;
			this.hasMoreResults = false;
		}
		// Any other scope value sends no request, but the history below is still rewritten.
		if (this.searchType == 0) {
			ApiConfig.initClient().searchAll(this, keyword, this.pageIndex, resultCallback);
		} else if (this.searchType == 1) {
			ApiConfig.initClient().searchAlbum(this, keyword, this.pageIndex, resultCallback);
		} else if (this.searchType == 2) {
			ApiConfig.initClient().searchContent(this, keyword, this.pageIndex, resultCallback);
		}
		SharedPreferences preferences = getSharedPreferences("lannorix_search_history", Context.MODE_PRIVATE);
		String[] strings = preferences.getString("search_history_key", "").split(",");
		StringBuilder newHistoryString = new StringBuilder();
		// Example: stored "a,b,c" and keyword "b" build "a,c," and then "b,a,c,". Nothing here
		// caps the length; HistoryLoadTask shows at most six. With nothing stored, the single
		// empty entry adds ",", giving "b,,".
		for (int i = 0; i < strings.length; i++) {
			if (!strings[i].equals(keyword)) {
				newHistoryString.append(strings[i] + ",");
			}
		}
		newHistoryString.insert(0, keyword + ",");
		// commit() writes before returning, unlike the apply() used in SearchActivity.
		preferences.edit().putString("search_history_key", newHistoryString.toString()).commit();

		this.keyword = keyword;
		actionBar.setSearchText(keyword);
		this.inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Empties the stored string, the on-screen list and the section. A later read of "" splits
	 * into one empty entry, which HistoryLoadTask skips.
	 */
	public final void clearHistory() {
		SharedPreferences preferences = getSharedPreferences("lannorix_search_history", Context.MODE_PRIVATE);
		preferences.edit().putString("search_history_key", "").commit();
		historyWords.clear();
		historyAdapter.notifyDataSetChanged();
		historyLayout.setVisibility(View.GONE);
	}

	@Override
	public final void a(PullToRefreshBase<ListView> refreshView) {
		// Do nothing.
	}

	@Override
	public final void b(PullToRefreshBase<ListView> refreshView) {
		// With hasMoreResults set, only the labels change and a runnable runs one second later; no
		// request is sent.
		if (hasMoreResults) {
			listView.a(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
			listView.a(getResources().getString(R.string.pull_to_refresh_bottom));
			listView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
			listView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
			listView.postDelayed(new SearchableRefreshRunnable(this), 1000);
		} else {
			// Requests the next page for the same keyword and scope; search() also moves the
			// keyword to the front of the history again.
			if (DownloadChecker.isNetworkAvailable(this)) {
				listView.a(getResources().getDrawable(R.drawable.ic_loading));
				listView.a(getString(R.string.pull_to_refresh_pull_label));
				listView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
				listView.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
				search(keyword, searchType, true);
			} else {
				listView.a(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
				listView.a(getResources().getString(R.string.pull_to_refresh_no_net));
				listView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
				listView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
				listView.postDelayed(new SearchableDelayedRefreshRunnable(this), 1000);
			}
		}
	}

	/**
	 * Set by markHasMoreResults and by onSuccess when a response's has-flag is false; search()
	 * resets it for each new query.
	 */
	private boolean hasMoreResults = false;

	/**
	 * One instance is reused for every request, so refreshing always reflects the most recent
	 * search() call.
	 */
	final class SearchResultCallback extends TaskCallback {
		public boolean refreshing = false;

		@Override
		public final void onSuccess(ApiResult result) {
			ContentBundle2 bundle = (ContentBundle2) result.getData();
			// Responses arriving while the activity is finishing change nothing.
			if (!isFinishing()) {
				if (listView != null) {
					listView.onRefreshComplete();
				}
				// Only a first-page response clears the top albums, the list and albumCollection;
				// next pages append.
				if (refreshing) {
					topAlbums.clear();
					searchResults.clear();
					if (albumCollection != null) {
						albumCollection.clear();
					}
				}

				albumResultAdapter.notifyDataSetChanged();
				// Three cases: no episodes and no albums disables pulling and shows the no-result
				// layout; both kinds show the result view, and the album grid when the page size
				// is 1; only one kind appends that kind.
				if (bundle.getEpisodeCount() <= 0 && bundle.getAlbumCount() <= 0) {
					// no result 啥都没有的情况
					listView.a(PullToRefreshBase.b_2.DISABLED);
					resultView.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
					historyLayout.setVisibility(View.GONE);
					noResultLayout.setVisibility(View.VISIBLE);
				} else if (bundle.getEpisodeCount() > 0 && bundle.getAlbumCount() > 0) {
					// both album and episode 既有已经专辑 也有音频节目
					searchResults.addAll(bundle.getRecommendations());
					// If the flag is true, pulling from the end stays enabled; otherwise
					// hasMoreResults is set, so later pulls only show the bottom label.
					if (bundle.hasRecommendations()) {
						listView.a(PullToRefreshBase.b_2.PULL_FROM_END);
					} else {
						hasMoreResults = true;
					}
					if (bundle.getEpisodes().getPageSize() == 1) {
						albumCollection = bundle.getEpisodes();
						topAlbums.clear();
						int size = albumCollection.size();
						// Example: five entries fill the grid with the first three; two entries
						// are both added.
						if (size > 3) {
							for (int i = 0; i < 3; i++) {
								topAlbums.add(albumCollection.get(i));
							}
						} else {
							topAlbums.addAll(albumCollection);
						}
						albumGridAdapter.notifyDataSetChanged();
						albumSection.setVisibility(View.VISIBLE);
					}
					resultView.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.GONE);
				} else {
					if (bundle.getEpisodeCount() > 0) {
						// only episode
						searchResults.addAll(bundle.getEpisodes());
						if (bundle.hasEpisodes()) {
							listView.a(PullToRefreshBase.b_2.PULL_FROM_END);
						} else {
							hasMoreResults = true;
						}
					} else if (bundle.getAlbumCount() > 0) {
						// only album
						searchResults.addAll(bundle.getRecommendations());
						if (bundle.hasRecommendations()) {
							listView.a(PullToRefreshBase.b_2.PULL_FROM_END);
						} else {
							hasMoreResults = true;
						}
					}
					albumResultAdapter.notifyDataSetChanged();
					// In scope 0 with a non-empty album grid, the visibility of the section and
					// the views is left as it stands.
					if (searchType != 0 || albumGridAdapter.getCount() <= 0) {
						albumSection.setVisibility(View.GONE);
						resultView.setVisibility(View.VISIBLE);
						scrollView.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		public final void onFailure(ApiResult result) {
			// A failed next-page request steps pageIndex back, so the next pull asks for the same
			// page; a first-page failure leaves it at 1.
			if (!refreshing && pageIndex > 1) {
				pageIndex--;
			}
			if (!isFinishing() && listView != null) {
				listView.onRefreshComplete();
			}
		}

		@Override
		public final void onFinished(ApiResult result) {
			super.onFinished(result);
			// Hides the progress bar each time onFinished runs.
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reads the history string off the main thread and splits it on commas; onPostExecute keeps at
	 * most six non-empty entries.
	 */
	private final class HistoryLoadTask extends ApiTask {
		private HistoryLoadTask() {
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			ArrayList<String> words = new ArrayList<String>();
			SharedPreferences preferences = getSharedPreferences("lannorix_search_history", Context.MODE_PRIVATE);
			String savedString = preferences.getString("search_history_key", "");
			// split drops trailing empty strings: "b,a,c," becomes [b,a,c], while "" becomes one
			// empty entry.
			String[] okString = savedString.split(",");
			if (okString != null) {
				for (String word : okString) {
					words.add(word);
				}
			}
			return words;
		}

		@Override
		protected final void onPostExecute(Object result) {
			ArrayList<String> words = (ArrayList<String>) result;
			if (!isFinishing()) {
				if (words != null && words.size() > 0) {
					historyWords.clear();
					// Only the first six entries are checked and empty ones are skipped, so fewer
					// than six may show: [b,"",a] gives [b,a].
					for (int i = 0; i < 6; i++) {
						if (i < words.size() && words.get(i).isEmpty() == false) {
							historyWords.add(words.get(i));
						}
					}
					historyAdapter.notifyDataSetChanged();
				} else {
					historyLayout.setVisibility(View.GONE);
				}
				// The section is shown only if at least one word remains.
				if (historyWords.size() == 0) {
					historyLayout.setVisibility(View.GONE);
				} else {
					historyLayout.setVisibility(View.VISIBLE);
				}
				super.onPostExecute(result);
			}
		}
	}
}
