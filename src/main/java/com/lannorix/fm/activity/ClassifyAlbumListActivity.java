/*
 * Lists the albums of one category passed in through the intent, with sub-category grids and three
 * sort choices, and loads them from the API client a page at a time. onCreate wires two copies of
 * the sort radios and sub-category grid, one inside the list header and one in the activity
 * layout's sliding panel, both backed by the same adapter and album list. It then requests the
 * sub-categories and the first album page, and the callbacks built in instance initializers
 * receive the results. Pulling from the list end runs b, which calls loadAlbums again or shows an
 * end or no-network label. Changing the sort clears the list and reloads from page one.
 */
package com.lannorix.fm.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.a.a.k;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.ClassifyAlbumAdapter;
import com.lannorix.fm.adapters.SubcategoryAdapter;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.IdName;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.statistics.EventTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassifyAlbumListActivity extends BaseStatActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, PullToRefreshBase.f<ListView> {
	private TextView categoryIndicator;
	
	private ImageView upButton;
	private RadioButton excellentRadio;
	private RadioButton newRadio;
	private RadioButton mostRadio;
	GridView headerGrid;
	SubcategoryAdapter headerAdapter;
	/**
	 * Backing list of the shared SubcategoryAdapter; headerGrid and subCategoryGrid both show
	 * whatever it holds once the adapter is notified.
	 */
	ArrayList<IdName> headerItems;

	View listHeaderView;
	private Button arrowButton;
	TextView subCategoryIndicator;
	GridView subCategoryGrid;
	
	/**
	 * Second set of sort controls, taken from the activity layout rather than headerView; they
	 * carry the same ids as the header copies, which is how onCheckedChanged handles either set
	 * with one switch.
	 */
	private ImageView actionUpButton;
	private RadioButton actionExcellentRadio;
	private RadioButton actionNewRadio;
	private RadioButton actionMostRadio;
	k slideUpAnimator;
	private k slideDownAnimator;
	

	View slideDownView;
	/**
	 * Display height in pixels, read once in onCreate.
	 */
	int screenHeight;

	/**
	 * Player engine from the application; stopAllPlaying stops it.
	 */
	private PlayerEngine apiCache;
	
	/**
	 * Page key for StatisticsReporter events, built from the ChannelPage type name and the
	 * category name.
	 */
	String pageTag;
	
	DTActionBar actionBar;
	ProgressBarText progressBar;
	ProgressBarText headerProgressBar;
	Category category;
	View noNetView;
	View headerView;
	View headerNoNetView;
	PullToRefreshListView listView;
	ClassifyAlbumAdapter albumAdapter;
	
	/**
	 * Sort codes sent to loadCategoryContent as sortType; excellent is the starting value.
	 */
	private final int SORT_EXCELLENT = 2;
	private final int SORT_NEW = 1;
	private final int SORT_MOST = 0;
	
	boolean isLoading = false;
	boolean isRefreshing = false;
	private boolean hasNoMore = false;
	private String tag2 = ClassifyAlbumListActivity.class.getSimpleName();
	private int sortType = SORT_EXCELLENT;
	/**
	 * offset and pageIndex go with sortType on every loadAlbums call; a sort change resets only
	 * pageIndex to 1.
	 */
	int offset = 0;
	/**
	 * Read by onClick: while true a header tap only scrolls the list; when false it slides
	 * slideDownView into view instead.
	 */
	boolean isHeaderAtTop = true;
	
	ArrayList<Album> albums = new ArrayList<Album>();
	int pageIndex = 1;
	
	/**
	 * The extra key must match the one onCreate reads back with getSerializableExtra.
	 */
	public static void start(Context context, Category category){
		Intent intent = new Intent(context, ClassifyAlbumListActivity.class);
		intent.putExtra("data_category", category);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		apiCache = LannoRixApplication.getInstance().getPlayerControllerImpl();
		screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		
		setContentView(R.layout.activity_classify);
		
		// 初始化
		listView = (PullToRefreshListView) findViewById(R.id.sub_category_list);
		progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);
		arrowButton = (Button) findViewById(R.id.button_arrow);
		listHeaderView = findViewById(R.id.listview_header);
		categoryIndicator = (TextView) findViewById(R.id.category_indicator);
		subCategoryIndicator = (TextView) findViewById(R.id.sub_category_indicator);
		slideDownView = findViewById(R.id.slide_down);
		
		slideDownView.setOnClickListener(this);
		arrowButton.setOnClickListener(this);
		listHeaderView.setOnClickListener(this);
		
		// Without the extra, category stays null and the title falls back to an empty string.
		if (getIntent() != null) {
			Serializable obj = getIntent().getSerializableExtra("data_category");
			if (obj != null) {
				category = (Category) obj;
			}
		}
		
		actionBar = (DTActionBar)findViewById(R.id.header);
		DTActionBar.ButtonContent backContent = new DTActionBar.ButtonContent(
				getString(R.string.public_back),
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
		actionBar.setTitle((category != null) ? category.getName() : "");
		actionBar.setOptionMinorButton(backContent, new ClassifyAlbumListBackClickListener(this));
		new PlayingActionBarHelper(actionBar, "album list").refreshPlayingButton();
		
		// The no-network view starts hidden and is added beside the list only when the list's
		// parent is a ViewGroup.
		noNetView = LayoutInflater.from(this).inflate(R.layout.no_netconnect, null);
		noNetView.setVisibility(View.GONE);
		ViewParent p = listView.getParent();
		if (p != null && (p instanceof ViewGroup)) {
			((ViewGroup)listView.getParent()).addView(noNetView);
		}
		noNetView.setOnClickListener(new ClassifyAlbumListRetryClickListener(this));
		
		pageTag = StatisticsReporter.PageEventType.ChannelPage.toString() + "——" + category.getName();
		
		// Prepare header view
		headerView = LayoutInflater.from(this).inflate(
				R.layout.header_gridview_classifyalbum, null);
		// headerView was inflated without a parent and joins the list only when added as a header
		// further down, so these lookups search it alone.
		upButton = (ImageView) headerView.findViewById(R.id.up_button);
		excellentRadio = (RadioButton) headerView.findViewById(R.id.excellent_recomment);
		newRadio = (RadioButton) headerView.findViewById(R.id.new_recomment);
		mostRadio = (RadioButton) headerView.findViewById(R.id.most_recomment);
		headerProgressBar = (ProgressBarText) headerView.findViewById(R.id.progressbar_header);
		headerNoNetView = headerView.findViewById(R.id.no_net);

		excellentRadio.setOnCheckedChangeListener(this);
		newRadio.setOnCheckedChangeListener(this);
		mostRadio.setOnCheckedChangeListener(this);
		upButton.setOnClickListener(new ScrollToPositionClickListener(this));

		headerNoNetView.setOnClickListener(new ClassifyAlbumListEmptyRetryClickListener(this));
		
		// XXX 可不可以自动适配？
		((ListView) listView.getRefreshableView()).setOnScrollListener(scrollListener);
		headerItems = new ArrayList<IdName>();
		headerGrid = (GridView) headerView.findViewById(R.id.sub_category);
		headerAdapter = new SubcategoryAdapter(ClassifyAlbumListActivity.this, headerItems);
		headerGrid.setAdapter(headerAdapter);
		headerGrid.setOnItemClickListener(new SubCategoryItemClickListener(this));
		
		// 准备悬浮的header
		actionUpButton = (ImageView) findViewById(R.id.up_button);
		// These lookups run while headerView is still detached, so they can only find the layout's
		// own views with the shared ids, never the header's copies.
		actionExcellentRadio = (RadioButton) findViewById(R.id.excellent_recomment);
		actionNewRadio = (RadioButton) findViewById(R.id.new_recomment);
		actionMostRadio = (RadioButton) findViewById(R.id.most_recomment);
		// Only the layout copy's progress bar is hidden; the header keeps its own for loading
		// feedback.
		findViewById(R.id.progressbar_header).setVisibility(View.GONE);

		actionExcellentRadio.setOnCheckedChangeListener(this);
		actionNewRadio.setOnCheckedChangeListener(this);
		actionMostRadio.setOnCheckedChangeListener(this);

		actionUpButton.setOnClickListener(new ScrollToHeaderClickListener(this));
		subCategoryGrid = (GridView) findViewById(R.id.sub_category);
		// Reusing headerAdapter keeps this grid's items identical to the header grid's.
		subCategoryGrid.setAdapter(headerAdapter);
		subCategoryGrid.setOnItemClickListener(new CategoryItemClickListener(this));

		listView.a();
		listView.a(this);
		((ListView) listView.getRefreshableView()).addHeaderView(headerView);
        albumAdapter = new ClassifyAlbumAdapter(this, albums);
        albumAdapter.setOnAlbumClickListener(new AlbumItemClickListener(this));
        listView.a(albumAdapter);
        listView.a(PullToRefreshBase.b_2.PULL_FROM_END);
        listView.a((View) null);
		
		// Sub-categories and the first album page are requested independently; both callbacks
		// already exist because instance initializers run during construction.
		ApiConfig.initClient().loadCategorySubcategories(this, category.getId(), detailCallback);
		loadAlbums();
		
		super.onCreate(savedInstanceState);
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}



	/**
	 * Assigned in an instance initializer, which runs at construction, so it is set before
	 * onCreate starts the request.
	 */
	TaskCallback detailCallback;
	{
		detailCallback = new ClassifyAlbumCallback(this);
	}
	
	/**
	 * Receives the album pages requested by loadAlbums.
	 */
	TaskCallback albumsCallback;
	{
		albumsCallback = new ClassifyAlbumListCallback(this);
	}

	
	/**
	 * Does nothing without a category; otherwise requests one page using the current offset,
	 * pageIndex and sortType, so callers set those first.
	 */
	final void loadAlbums(){
		if (category != null) {
			ApiConfig.initClient().loadCategoryContent(this, category.getId(), offset, pageIndex, sortType, albumsCallback);
		}
	}
	

    /**
     * Built at construction like the callbacks, so it exists when onCreate installs it on the
     * list.
     */
    private AbsListView.OnScrollListener scrollListener;
    {
    	scrollListener = new ClassifyAlbumScrollListener(this);
    }
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The list header strip and the arrow button share one handler.
			case R.id.listview_header:
			case R.id.button_arrow:
				StatisticsReporter.reportEvent(this, pageTag, "downHeader");
				if(isHeaderAtTop){
					// smoothScrollToPositionFromTop needs API 11, so older devices jump with
					// setSelection; either way position 1 ends at the top and the method stops
					// there.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						((ListView) listView.getRefreshableView()).smoothScrollToPositionFromTop(1, 0);
					} else {
						((ListView) listView.getRefreshableView()).setSelection(1);
					}
					break;
				}
				// The "y" values run from minus the panel height plus the action bar height up to
				// the action bar height, over 500 ms: with a 120 px action bar and a 400 px panel,
				// from -280 to 120, so the panel moves from tucked under the bar to just below it.
				slideUpAnimator = k.a(slideDownView, "y", new float[]{
						-slideDownView.getHeight() + actionBar.getHeight(),
						actionBar.getHeight()}).b(500L);
			    // ClassifyShowAnimListener is attached before the start; meanwhile the list
			    // scrolls by the header height less the strip height, e.g. 600 and 100 give -500
			    // px, over the same 500 ms.
			    slideUpAnimator.a(new ClassifyShowAnimListener(this));
				((ListView) listView.getRefreshableView())
						.smoothScrollBy(-headerView.getHeight() + listHeaderView.getHeight(), 500);
				slideUpAnimator.a();
			// The animation branch has no break and falls through into default, which only breaks.
			default:
				break;
		}
	}
	
	final void stopAllPlaying() {
		apiCache.stop();
	}

	/**
	 * Reverse of the show step in onClick: "y" runs from the action bar height back to minus the
	 * panel height plus that height over 300 ms, with ClassifyHideAnimListener attached before the
	 * start.
	 */
	final void hideHeader() {
		slideDownAnimator = k.a(slideDownView, "y", new float[]{
				actionBar.getHeight(),
				-slideDownView.getHeight() + actionBar.getHeight()}).b(300L);
		slideDownAnimator.a(new ClassifyHideAnimListener(this));
		slideDownAnimator.a();
	}

	@Override
	public final void a(PullToRefreshBase<ListView> refreshView) {
	}

	/**
	 * Clears isRefreshing, then picks one of three outcomes in order: with no more pages it shows
	 * the bottom label and posts ClassifyAlbumRefreshRunnable after 1 s; with network it restores
	 * the normal labels and calls loadAlbums; without network it shows the no-net label and posts
	 * ClassifyAlbumReloadRunnable after 1 s. hasNoMore is tested first, so nothing is requested at
	 * the end even when online.
	 */
	@Override
	public final void b(PullToRefreshBase<ListView> refreshView) {
		isRefreshing = false;
		if (hasNoMore) {
			listView.a(getResources().getDrawable(
					R.drawable.anim_frame_pulltorefresh_bottom_warning));
			listView.a(getResources().getString(
					R.string.pull_to_refresh_bottom));
			listView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
			listView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
			listView.postDelayed(new ClassifyAlbumRefreshRunnable(this), 1000);
		} else if (DownloadChecker.isNetworkAvailable(this)) {
			listView.a(getResources().getDrawable(
					R.drawable.ic_loading));
			listView.a(getString(R.string.pull_to_refresh_pull_label));
			listView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
			listView.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
			loadAlbums();
		} else {
			listView.a(getResources().getDrawable(
					R.drawable.anim_frame_pulltorefresh_bottom_warning));
			listView.a(getResources().getString(
					R.string.pull_to_refresh_no_net));
			listView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
			listView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
			listView.postDelayed(new ClassifyAlbumReloadRunnable(this), 1000);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every check change, including the uncheck of the previously chosen radio, hides the
		// floating panel, runs hideHeader and jumps the list to the top.
		slideDownView.setVisibility(View.INVISIBLE);
		hideHeader();
		
		((ListView) listView.getRefreshableView()).setSelection(0);
		switch (buttonView.getId()) {
			case R.id.excellent_recomment:
				// Uncheck events leave the switch early but still reach the clearing after it.
				if (!isChecked) {
					break;
				}
				sortType = SORT_EXCELLENT;
				// Reloads only while the two copies disagree: tapping the header copy leaves the
				// layout copy unchecked, so page 1 is loaded; setChecked below then fires this
				// method again for the other copy, and with both checked no second request is
				// made.
				if (!excellentRadio.isChecked() || !actionExcellentRadio.isChecked()) {
					pageIndex = 1;
					loadAlbums();
					StatisticsReporter.reportEvent(this, pageTag, 
							getString(R.string.classify_category_excellent_recomment));
					EventTracker.recordEvent(this, "album list", "normal_click", null);
				}
				// Both copies and the indicator text are brought in step whichever copy was
				// tapped.
				excellentRadio.setChecked(true);
				actionExcellentRadio.setChecked(true);
				categoryIndicator.setText(this.getString(R.string.classify_category_excellent_recomment));
				break;
			case R.id.new_recomment:
				if (!isChecked) {
					break;
				}
				sortType = SORT_NEW;
				if (!newRadio.isChecked() || !actionNewRadio.isChecked()) {
					pageIndex = 1;
					loadAlbums();
					StatisticsReporter.reportEvent(this, pageTag, 
							getString(R.string.classify_category_new_recomment));
					EventTracker.recordEvent(this, "album list", "new_click", null);
				}
				newRadio.setChecked(true);
				actionNewRadio.setChecked(true);
				categoryIndicator.setText(this.getString(R.string.classify_category_new_recomment));
				break;
			case R.id.most_recomment:
				if (!isChecked) {
					break;
				}
				sortType = SORT_MOST;
				if (!mostRadio.isChecked() || !actionMostRadio.isChecked()) {
					pageIndex = 1;
					loadAlbums();
					StatisticsReporter.reportEvent(this, pageTag, 
							getString(R.string.classify_category_most_recomment));
					EventTracker.recordEvent(this, "album list", "playmore_click", null);

				}
				mostRadio.setChecked(true);
				actionMostRadio.setChecked(true);
				categoryIndicator.setText(this.getString(R.string.classify_category_most_recomment));
				break;
			default:
				break;
		}
		// Runs for every call, even uncheck events: the list is emptied, the pull control gets
		// DISABLED, and ClassifyAlbumLayoutRunnable is queued on the list to run later.
		albums.clear();
		albumAdapter.notifyDataSetChanged();
		listView.a(PullToRefreshBase.b_2.DISABLED);
		listView.post(new ClassifyAlbumLayoutRunnable(this));
	}
}
