/*
 * Shows three ranked lists (subscription, listening and comments) as pages of a ViewPager, each a
 * pull-to-refresh list with its own data list and adapter, plus a dropdown of period titles in the
 * action bar. onCreate builds the pages, wires the listeners and calls reload. reload resets the
 * page counters and end flags, clears all three lists and requests page one of each ranking for
 * the current period through the API client. Results go to the callback objects held as fields,
 * and the static on...End helpers set a tab's end flag. Pulling up on a list either shows an
 * end-of-list or no-network message and posts a runnable one second later, or requests that tab's
 * ranking again.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.AlbumSubscribeAdapter;
import com.lannorix.fm.adapters.RankListenAdapter;
import com.lannorix.fm.adapters.RankTextAdapter;
import com.lannorix.fm.adapters.ViewPagerAdapter;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.PlaybackHelper;
import com.lannorix.statistics.EventTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is its own page-change, item-click and pull-up listener for all three lists, so
 * each handler tells the lists apart by the pager's current item, by the currentTab field or by
 * the identity of the refresh view.
 */
public class RankActivity extends BaseStatActivity implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {


	private static final CharSequence[] TAB_TITLES = new CharSequence[]{"订阅榜","收听榜","评论榜"};

	ProgressBarText progressBar;

	private ViewGroup contentLayout;
	View contentView;
	View noNetView;

	/**
	 * Copied from the visible tab's end flag; when true, a pull-up shows the bottom-of-list
	 * message instead of requesting data.
	 */
	boolean hasMore;
	private final int pageSize = 30;
	/**
	 * Per-tab end flags: once one is set, pull-ups on that tab stop requesting pages until reload
	 * clears all three.
	 */
	boolean subscribeEnd = false;
	boolean listenEnd = false;
	boolean commentsEnd = false;

	/**
	 * These indices follow the order the lists are added to the pager in onCreate (subscribe,
	 * listen, comments), which is also the position order onPageSelected maps.
	 */
	private final int TAB_SUBSCRIBE = 0;
	private final int TAB_LISTEN = 1;
	private final int TAB_COMMENTS = 2;

	/**
	 * Starts on the subscribe tab, matching the pager's first page, and is changed only in
	 * onPageSelected.
	 */
	private int currentTab = TAB_SUBSCRIBE;

	/**
	 * Static hook that marks the subscribe ranking as exhausted; it takes effect on the next
	 * pull-up or tab switch, and reload clears it.
	 */
	static void onSubscribeEnd(RankActivity activity) {
		activity.subscribeEnd = true;
	}

	/**
	 * Same as onSubscribeEnd, for the listen ranking.
	 */
	static void onListenEnd(RankActivity activity) {
		activity.listenEnd = true;
	}

	/**
	 * Same as onSubscribeEnd, for the comment ranking.
	 */
	static void onCommentsEnd(RankActivity activity) {
		activity.commentsEnd = true;
	}

	// hasMore takes the end flag of the visible tab, as in onPageSelected.
	static void onLoadFinished(RankActivity activity) {
		// For example, with currentTab 1 and listenEnd true, hasMore becomes true and the next
		// pull-up on that tab loads nothing.
		activity.hasMore = activity.currentTab == activity.TAB_SUBSCRIBE ? activity.subscribeEnd
				: activity.currentTab == activity.TAB_LISTEN ? activity.listenEnd : activity.commentsEnd;
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Stays empty for a position outside 0..2; the event is then recorded with an empty name
		// and the tab state is left unchanged.
		String eventName = "";
        switch (position) {
            case 0:
	            currentTab = TAB_SUBSCRIBE;
	            hasMore = subscribeEnd;
	            eventName = "Subscribe_rank";
                break;
            case 1:
	            currentTab = TAB_LISTEN;
	            hasMore = listenEnd;
	            eventName = "listen_rank";
                break;
            case 2:
	            currentTab = TAB_COMMENTS;
	            hasMore = commentsEnd;
	            eventName = "comments_rank";
                break;
        }
		// The listener is registered on the page indicator in onCreate, and the indicator forwards
		// the pager's page selections to it.
		EventTracker.recordEvent(this,"rank page",eventName,null);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private ViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;
	private PageIndicator pageIndicator;

	DTActionBar actionBar;

	private PlayerEngine dataManager;
	PopupWindow popupWindow;
	
	/**
	 * Starts the screen with no extras, so it always opens on the "day" period that onCreate
	 * passes to reload.
	 */
	public static void start(Context context) {
	    context.startActivity(new Intent(context, RankActivity.class));
	}

	PullToRefreshListView subscribeList;
	AlbumSubscribeAdapter subscribeAdapter;

	PullToRefreshListView listenList;
	RankListenAdapter listenAdapter;

	PullToRefreshListView commentsList;
	RankTextAdapter commentsAdapter;

	Album selectedAlbum;

	/**
	 * These lists are shared by reference with the adapters built in onCreate, so reload clears
	 * them in place and calls notifyDataSetChanged instead of replacing them.
	 */
	ArrayList<Album> albums = new ArrayList<Album>();
	ArrayList<Track> listenContents = new ArrayList<Track>();
	ArrayList<Track> commentsContents = new ArrayList<Track>();

	/**
	 * Dropdown titles in the order today, week, month; the first one is also the initial action
	 * bar title.
	 */
	private ArrayList<String> dateTitles = new ArrayList<String>();

	/**
	 * Pager page titles read from a string array resource; their order must match the three list
	 * views added in onCreate.
	 */
	private CharSequence[] groupNames;

	/**
	 * Period sent with every ranking request; it starts as "day", which is what the first reload
	 * uses.
	 */
	String period = "day";



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return starts the subscribe call, which passes requestCode straight
		// through as its argument and reports to downloadCallback.
		if (resultCode == RESULT_OK) {
			ApiConfig.initClient().subscribeAlbum(this, requestCode, downloadCallback);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		dataManager = LannoRixApplication.getInstance().getPlayerControllerImpl();
		groupNames = getResources().getStringArray(R.array.leaderboard_groups);
		setContentView(R.layout.activity_rank);

		dateTitles.add(getString(R.string.leaderboard_today_list));
		dateTitles.add(getString(R.string.leaderboard_week_list));
		dateTitles.add(getString(R.string.leaderboard_month_list));

		viewPager = (ViewPager)findViewById(R.id.play_viewpager);
		pageIndicator = (PageIndicator) findViewById(R.id.indicator);

		progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);

		contentLayout = (ViewGroup) findViewById(R.id.content_layout);
		contentView = findViewById(R.id.content);

		// The three lists are created in code rather than taken from the layout, then handed to
		// the pager adapter as its pages.
		subscribeList = new PullToRefreshListView(this);
		listenList = new PullToRefreshListView(this);
		commentsList = new PullToRefreshListView(this);

		subscribeAdapter = new AlbumSubscribeAdapter(this,albums);
		listenAdapter = new RankListenAdapter(this,listenContents);
		commentsAdapter = new RankTextAdapter(this,commentsContents);

		subscribeList.setAdapter(subscribeAdapter);
		listenList.setAdapter(listenAdapter);
		commentsList.setAdapter(commentsAdapter);

		// PULL_FROM_END allows only pull-up, so onPullUpToRefresh is the handler that does the
		// work.
		subscribeList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listenList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		commentsList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		List<View> views = new ArrayList<View>();
		views.add(subscribeList);
		views.add(listenList);
		views.add(commentsList);
		// Arrays.asList wraps groupNames as a fixed-size list backed by the array.
		pagerAdapter = new ViewPagerAdapter(Arrays.asList(groupNames), views);

		viewPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(viewPager);

		// Taps on a row's subscribe control go to this separate listener; whole-row taps come to
		// onItemClick.
		subscribeAdapter.setSubscribeClickListener(new RankItemClickListener(this));
		
		subscribeList.setOnItemClickListener(this);
		listenList.setOnItemClickListener(this);
		commentsList.setOnItemClickListener(this);

		subscribeList.setOnRefreshListener(this);
		listenList.setOnRefreshListener(this);
		commentsList.setOnRefreshListener(this);
		pageIndicator.setOnPageChangeListener(this);
		
		subscribeList.setLoadingDrawable(getResources().getDrawable(R.drawable.ic_loading));
		subscribeList.getLoadingLayoutProxy().a(getResources().getColorStateList(R.color.light_gray));
		
		listenList.setLoadingDrawable(getResources().getDrawable(R.drawable.ic_loading));
		listenList.getLoadingLayoutProxy().a(getResources().getColorStateList(R.color.light_gray));
		
		commentsList.setLoadingDrawable(getResources().getDrawable(R.drawable.ic_loading));
		commentsList.getLoadingLayoutProxy().a(getResources().getColorStateList(R.color.light_gray));
		
		noNetView = LayoutInflater.from(this).inflate(R.layout.no_netconnect, null);
		noNetView.setOnClickListener(new RankRetryClickListener(this));
		contentLayout.addView(noNetView);
		
		actionBar = (DTActionBar)findViewById(R.id.header);

		actionBar.setTitleWithMode(getString(R.string.leaderboard_today_list), DTActionBar.TitleMode.PLAIN);
		actionBar.setDropMenuItems(dateTitles);
		popupWindow = actionBar.getDropMenuWindow();

		DTActionBar.ButtonContent backButton = new DTActionBar.ButtonContent(getString(R.string.public_back),
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
		actionBar.setOptionMinorButton(backButton, new RankBackClickListener(this));
		actionBar.setItemClickListener(new RankTimeFilterItemClickListener(this));
		
		PlayingActionBarHelper barHelper = new PlayingActionBarHelper(actionBar,"rank page");
		barHelper.refreshPlayingButton();
		// reload must run after the adapters and lists above exist, because it clears their data
		// and sets their loading drawables before it sends the requests.
		reload(period);
		super.onCreate(savedInstanceState);
	}



	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Page numbers sent with each tab's ranking request; reload resets all three to 1.
	 */
	int subscribePage = 1;
	int listenPage = 1;
	int commentsPage = 1;
	/**
	 * Resets all three tabs together, so changing the period discards every loaded page and not
	 * just the visible one. The end flags are cleared before the requests because a pull-up reads
	 * them to decide whether to load.
	 */
	final void reload(String period) {
		commentsPage = 1;
		subscribePage = 1;
		listenPage = 1;

		commentsEnd = false;
		listenEnd = false;
		subscribeEnd = false;
		hasMore = false;

		commentsContents.clear();
		commentsAdapter.notifyDataSetChanged();

		albums.clear();
		subscribeAdapter.notifyDataSetChanged();

		listenContents.clear();
		listenAdapter.notifyDataSetChanged();

		subscribeList.setLoadingDrawable(getResources().getDrawable(R.drawable.ic_loading));
		listenList.setLoadingDrawable(getResources().getDrawable(R.drawable.ic_loading));
		commentsList.setLoadingDrawable(getResources().getDrawable(R.drawable.ic_loading));
		// The three requests are sent one after another without waiting, and each reply goes to
		// its own callback.
		ApiConfig.initClient().loadSubscribeRank(this, period, subscribePage, subscribeCallback);
		ApiConfig.initClient().loadListenRank(this, period, listenPage, listenCallback);
		ApiConfig.initClient().loadCommentRank(this, period, commentsPage, commentsCallback);
	}

	/**
	 * The callbacks are created with this activity during field initialisation, before onCreate,
	 * and each is reused for every request of its tab.
	 */
	TaskCallback subscribeCallback = new RankAlbumLoadCallback(this);

	TaskCallback listenCallback = new RankSecondLoadCallback(this);

	TaskCallback commentsCallback = new RankThirdLoadCallback(this);


	/**
	 * Receives the result of the subscribe call made in onActivityResult.
	 */
	TaskCallback downloadCallback = new RankSubscribeCallback(this);

	TaskCallback extraCallback = new RankUnsubscribeCallback(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position counts the list's header rows, so each case subtracts the header count before
		// indexing. For example, with one header, tapping the first data row gives position 1,
		// which becomes index 0.
		Album album;
		Track content = null;
		int contentId = 0;
		String itemType = "album";
		String eventType = "listen";
		switch(viewPager.getCurrentItem()) {
			case 0:
				ListView lv = subscribeList.getRefreshableView();
				position = position - lv.getHeaderViewsCount();
				album = albums.get(position);
				AlbumTrackListActivity.startTotalTracks(this, album);
				// A null album is logged with id 0.
				contentId = album == null ? 0 : album.getId();
				itemType = "album";
				eventType = "subsctibe";
				break;
			case 1:
				position = position - listenList.getRefreshableView().getHeaderViewsCount();
				content = listenContents.get(position);
				// Listen and comment rows hold tracks and start playback directly instead of
				// opening another screen.
				PlaybackHelper.playTrack(this, content);
				contentId = content == null ? 0 : content.getId();
				itemType = "content";
				eventType = "listen";
				break;
			case 2:
				position = position - commentsList.getRefreshableView().getHeaderViewsCount();
				content = commentsContents.get(position);
				PlaybackHelper.playTrack(this, content);
				contentId = content == null ? 0 : content.getId();
				itemType = "content";
				eventType = "comments";
				break;
		}
		// Event parameters are positional: event type, header-adjusted position, item type, id. If
		// the pager item is outside 0..2, nothing opens and the defaults listen/album with id 0
		// and the raw position are logged.
		ArrayList<String> params = new ArrayList<String>();
		params.add(eventType);
		params.add(String.valueOf(position));
		params.add(itemType);
		params.add(String.valueOf(contentId));
		EventTracker.recordEvent(this,"rank page","list_clik",params);
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/**
	 * When the user scrolls to the bottom of the page, load more.
	 */
	@Override
	public final void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
		// The flag is read again from the current tab because an end flag can change after hasMore
		// was last set, while a tab is still shown.
		switch (currentTab) {
			case TAB_SUBSCRIBE:
				hasMore = subscribeEnd;
				break;
			case TAB_LISTEN:
				hasMore = listenEnd;
				break;
			case TAB_COMMENTS:
				hasMore = commentsEnd;
				break;
		}

		// Exhausted tab: swap in the warning drawable and bottom-of-list labels, then post
		// RankRefreshCompleteRunnable one second later instead of requesting data.
		if (hasMore) {
			refreshView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
			refreshView.setPullLabel(getResources().getString(R.string.pull_to_refresh_bottom));
			refreshView.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
			refreshView.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
			refreshView.postDelayed(new RankRefreshCompleteRunnable(this,refreshView), 1000);
			return;
		} else {
			if (DownloadChecker.isNetworkAvailable(this)) {
				refreshView.setLoadingDrawable(getResources().getDrawable(R.drawable.ic_loading));
				refreshView.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
				refreshView.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
				refreshView.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
				// refreshView is compared by identity with each list, so the list that was pulled
				// decides which ranking is requested, whatever the current tab.
				if (refreshView == subscribeList) { // refresh to load
					ApiConfig.initClient().loadSubscribeRank(this,period, subscribePage, subscribeCallback);
				}
				if (refreshView == listenList) {
					ApiConfig.initClient().loadListenRank(this,period, listenPage, listenCallback);
				}
				if (refreshView == commentsList) {
					ApiConfig.initClient().loadCommentRank(this,period, commentsPage, commentsCallback);
				}
			} else {
				// stop refreshing
				refreshView.setLoadingDrawable(getResources().getDrawable(R.drawable.anim_frame_pulltorefresh_bottom_warning));
				refreshView.setPullLabel(getResources().getString(R.string.pull_to_refresh_no_net));
				refreshView.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
				refreshView.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
				// Same one-second delayed runnable pattern as the exhausted case, but with the
				// no-network labels and a separate runnable class.
				refreshView.postDelayed(new RankRefreshCompleteRunnableTwo(this,refreshView), 1000);
				return;
			}
		}
	}
}
