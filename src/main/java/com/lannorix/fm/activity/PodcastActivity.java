/*
 * Shows a podcast screen made of a pull-up album list whose header holds a swiping banner, three
 * newest-podcast covers and section titles. onCreate wires the views, then starts either a tag
 * search, when the launching intent carries a "podcast_tag" extra, or the index load. Responses go
 * to initialLoadCallback or loadMoreCallback, and the static helpers update newPodcasts, the
 * banner dots and reachedEnd. Pulling up requests the current page unless reachedEnd is set or the
 * download check fails. Returning from the tag screen either reloads the index or switches to a
 * tag search, and both reset page, reachedEnd and the album list.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.PodcastAdapter;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.widget.ChildViewPager;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.HomeData;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.Tag;
import com.lannorix.lib.api2.model.Value;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.lib.util.ListEmptyViews;
import com.lannorix.statistics.EventTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class PodcastActivity extends BaseStatActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Built in onCreate over the albums list, so clearing albums and calling notifyDataSetChanged
	 * empties the list view.
	 */
	PodcastAdapter podcastAdapter;
	private TextView recommendTitleView;
	private TextView searchTagView;
	PullToRefreshListView podcastList;
	/**
	 * Page number sent with every pull-up request; reset to 1 whenever the index or a tag search
	 * is reloaded.
	 */
	int page = 1;
	int bannerIndex = 0;
	private View headerView;

	ProgressBarText progressBar;
	View contentLayout;
	private View headerContent;
	private PlayerEngine player;

	private DTActionBar actionBar;

	private TextView tagButton;
	private TextView moreButton;
	/**
	 * 热门播单title
	 */
	private TextView hotPodcastTitleView;
	/**
	 * 最新播单title
	 */
	private TextView newPodcastTitleView;
	/**
	 * 最新播单封面1
	 */
	ImageView newPodcastFirstCover;
	/**
	 * 最新播单封面2
	 */
	ImageView newPodcastSecondCover;
	/**
	 * 最新播单封面3
	 */
	ImageView newPodcastThirdCover;
	/**
	 * 最新播单名称1
	 */
	TextView newPodcastFirstTitle;
	/**
	 * 最新播单名称2
	 */
	TextView newPodcastSecondTitle;
	/**
	 * 最新播单名称3
	 */
	TextView newPodcastThirdTitle;

	ChildViewPager bannerPager;
	/**
	 * 滚动点
	 */
	LinearLayout dotContainer;
	/**
	 * Pager adapter that reads banners directly, so it must be notified after banners changes.
	 */
	PodcastBannerAdapter bannerAdapter;
	/**
	 * Placeholder and size options used for the three newest-podcast covers in showNewPodcasts,
	 * not for the banner pager, which uses its own options.
	 */
	ImageLoader.ImageDisplayOptions bannerImageOptions;

	/**
	 * 当前选中的标签
	 */
	private Tag selectedTag;

	/*
	 * 屏幕宽度
	 */
	private int screenWidth;
	/**
	 * 顶部图片高度
	 */
	private int bannerHeight;
	/**
	 * 顶部图片比例--分母
	 */
	private int bannerRatioDenominator = 108;
	/**
	 * 顶部图片比例--分子
	 */
	private int bannerRatioNumerator = 27;
	HomeData pendingRequest = null;
	PagedList<Album> pendingListRequest = null;
	/**
	 * Shared with podcastAdapter; the tag and index reload paths clear it before new data arrives.
	 */
	ArrayList<Album> albums = new ArrayList<Album>();
	/**
	 * Read by PodcastBannerAdapter for page content and by updateBannerDots for the dot count.
	 */
	ArrayList<Value> banners = new ArrayList<Value>();
	/**
	 * Filled by showNewPodcasts; the cover click handlers check its size before indexing, so a
	 * short list makes those taps do nothing.
	 */
	ArrayList<Album> newPodcasts = new ArrayList<Album>();
	/**
	 * Receives message 0 four seconds after each onResume; onPause removes it.
	 */
	Handler bannerHandler = new BannerAutoScrollHandler(this);
	/**
	 * 是否已经到底
	 */
	boolean reachedEnd = false;
	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*
		 * 获取播放器引用
		 */
		player = LannoRixApplication.getInstance().getPlayerControllerImpl();

		/*
		 * 获取屏幕宽度
		 */
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// Keeps the banner at 27/108 of the screen width: a 1080 px wide screen gives 1080 * 27 /
		// 108 = 270 px.
		bannerHeight = (int) (screenWidth * bannerRatioNumerator / ((float) bannerRatioDenominator));
		bannerImageOptions = new ImageLoader.ImageDisplayOptions(
				R.drawable.ic_podcast_default_banner, AdConfig.adHeightSmall);
		setContentView(R.layout.activity_podcast);
		contentLayout = findViewById(R.id.content_layout);
		// Content stays invisible until a load completes, and the reload paths hide it again while
		// progressBar shows.
		contentLayout.setVisibility(View.INVISIBLE);
		actionBar = (DTActionBar) findViewById(R.id.header);
		Bitmap backImg = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_action_bar_back);
		DTActionBar.ButtonContent content = new DTActionBar.ButtonContent(getString(R.string.public_back), backImg);
		actionBar.setTitle((CharSequence) getString(R.string.podcast_actionbar_title));
		actionBar.setOptionMinorButton(content,
				new BackClickListener(this));
		// Lets the action bar reflect current playback under the "podcast station" tag.
		PlayingActionBarHelper helper = new PlayingActionBarHelper(actionBar, "podcast station");
		helper.refreshPlayingButton();
		
		recommendTitleView = (TextView) findViewById(R.id.podcast_recomment_title);
		searchTagView = (TextView) findViewById(R.id.podcast_search_tag);
		searchTagView.setOnClickListener(this);
		podcastList = (PullToRefreshListView) findViewById(R.id.podcast_list);
		podcastAdapter = new PodcastAdapter(this, albums);
		headerView = LayoutInflater.from(this).inflate(
				R.layout.header_podcast_listview, null);
		progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);

		dotContainer = (LinearLayout) headerView.findViewById(R.id.banner_dot);
		bannerPager = (ChildViewPager) headerView
				.findViewById(R.id.podcast_image_viewpager);
		headerContent = headerView.findViewById(R.id.podcast_header_content);

		bannerAdapter = new PodcastBannerAdapter(this);
		bannerPager.setAdapter(bannerAdapter);
		bannerPager
				.setTapListener(new BannerScrollListener(PodcastActivity.this));
		// Page changes are routed to PageChangeListener.
		bannerPager.setOnPageChangeListener(pageChangeListener);

		tagButton = (TextView) findViewById(R.id.podcast_tag);
		tagButton.setOnClickListener(this);

		moreButton = (TextView) headerView
				.findViewById(R.id.podcast_new_podcast_more);
		moreButton.setOnClickListener(this);

		newPodcastTitleView = (TextView) headerView
				.findViewById(R.id.podcast_new_podcast_title);
		hotPodcastTitleView = (TextView) headerView
				.findViewById(R.id.podcast_hot_podcast);

		newPodcastFirstCover = (ImageView) headerView
				.findViewById(R.id.podcast_new_podcast_first);
		newPodcastSecondCover = (ImageView) headerView
				.findViewById(R.id.podcast_new_podcast_second);
		newPodcastThirdCover = (ImageView) headerView
				.findViewById(R.id.podcast_new_podcast_third);
		newPodcastFirstCover.setOnClickListener(this);
		newPodcastSecondCover.setOnClickListener(this);
		newPodcastThirdCover.setOnClickListener(this);

		newPodcastFirstTitle = (TextView) headerView
				.findViewById(R.id.podcast_new_podcast_first_title);
		newPodcastSecondTitle = (TextView) headerView
				.findViewById(R.id.podcast_new_podcast_second_title);
		newPodcastThirdTitle = (TextView) headerView
				.findViewById(R.id.podcast_new_podcast_third_title);
		// Sizes the pager to the full width and the computed banner height, so the banner keeps
		// its ratio.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				screenWidth, bannerHeight);
		bannerPager.setLayoutParams(params);

		ListView list = podcastList.getRefreshableView();
		// The header is added to the inner ListView before the adapter is handed to podcastList;
		// older Android versions reject addHeaderView after an adapter is set.
		list.addHeaderView(headerView);
		podcastList.a(podcastAdapter);
		// Only pull-from-end is enabled, so onPullDownToRefresh is never relied on.
		podcastList.a(PullToRefreshBase.Mode.PULL_FROM_END);
		podcastList.a((PullToRefreshBase.OnRefreshListener2<ListView>) this);
		podcastList.a((AdapterView.OnItemClickListener) this);
		podcastList.a((AbsListView.OnScrollListener) this);
		// Installs the no-network empty view, and NetworkChangeListener reacts when connectivity
		// changes.
		ListEmptyViews.showNoNetwork(PodcastActivity.this, podcastList,
				new NetworkChangeListener(this));
		Intent intent = getIntent();
		// A tag passed in the intent skips the index load and opens straight into a tag search
		// with the header content hidden.
		if (null != intent
				&& intent.getSerializableExtra("podcast_tag") != null) {
			loadTagFromIntent(getIntent());
		} else {
			ApiConfig.getInstance().loadRadioIndex(PodcastActivity.this,
					initialLoadCallback);
		}
	}

	@Override
	protected void onResume() {
		// Schedules message 0 with a 4000 ms delay each time the screen resumes; paired with
		// removeMessages in onPause.
		bannerHandler.sendEmptyMessageDelayed(0, 4000);
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Shifts the list position by 2 to get the adapter index, e.g. a tap at position 5 reads
		// album 3; when getAlbumAt gives null the tap is ignored.
		int pos = position - 2;
		Album album = podcastAdapter.getAlbumAt(pos);
		if (album == null) {
			return;
		}
		// 跳转到TrackList页面
		AlbumTrackListActivity.startTotalTracks(this, album);
		// 统计
		ArrayList<String> eventInfo = new ArrayList<String>();
		// Event data is the album index, the literal "album" and the album id, the same shape the
		// newest-podcast covers send.
		eventInfo.add(String.valueOf(pos));
		eventInfo.add("album");
		eventInfo.add(album.getId() + "");
		EventTracker.recordEvent(view.getContext(),
				"podcast station", "hot_podcast", eventInfo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The tag line shown during a tag search and the tag button both open the tag picker with
		// the current selectedTag, but only the button also records an EventTracker event.
		case R.id.podcast_search_tag:
			StatisticsReporter.reportPageEvent(this, StatisticsReporter.PageEventType.Podcast,
					"tag");
			PodcastTagsActivity.launch(PodcastActivity.this, selectedTag);
			break;
		case R.id.podcast_tag:
			StatisticsReporter.reportPageEvent(this, StatisticsReporter.PageEventType.Podcast,
					"tag");
			EventTracker.recordEvent(v.getContext(),
					"podcast station", "tag", null);
			PodcastTagsActivity.launch(PodcastActivity.this, selectedTag);
			break;
		case R.id.podcast_new_podcast_more:
			StatisticsReporter.reportPageEvent(this, StatisticsReporter.PageEventType.Podcast,
					"PodcastNewMore");
			EventTracker.recordEvent(v.getContext(),
					"podcast station", "more_podcast", null);
			PodcastNewActivity.launch(PodcastActivity.this);
			break;
		// The first cover reports the page event even when newPodcasts is empty, while the second
		// and third report it only inside their size checks.
		case R.id.podcast_new_podcast_first:
			StatisticsReporter.reportPageEvent(this, StatisticsReporter.PageEventType.Podcast,
					"podcastNew");
			if (newPodcasts.size() > 0) {
				AlbumTrackListActivity.startTotalTracks(this,
						newPodcasts.get(0));
				ArrayList<String> eventInfo = new ArrayList<String>();
				eventInfo.add(String.valueOf(0));
				eventInfo.add("album");
				eventInfo.add(newPodcasts.get(0).getId() + "");
				EventTracker.recordEvent(v.getContext(),
						"podcast station", "new_podcast",
						eventInfo);
			}
			break;
		case R.id.podcast_new_podcast_second:
			if (newPodcasts.size() > 1) {
				StatisticsReporter.reportPageEvent(this,
						StatisticsReporter.PageEventType.Podcast, "podcastNew");
				ArrayList<String> eventInfo = new ArrayList<String>();
				eventInfo.add(String.valueOf(1));
				eventInfo.add("album");
				eventInfo.add(newPodcasts.get(1).getId() + "");
				EventTracker.recordEvent(v.getContext(),
						"podcast station", "new_podcast",
						eventInfo);
				AlbumTrackListActivity.startTotalTracks(this,
						newPodcasts.get(1));
			}
			break;
		case R.id.podcast_new_podcast_third:
			if (newPodcasts.size() > 2) {
				StatisticsReporter.reportPageEvent(this,
						StatisticsReporter.PageEventType.Podcast, "podcastNew");
				ArrayList<String> eventInfo = new ArrayList<String>();
				eventInfo.add(String.valueOf(2));
				eventInfo.add("album");
				eventInfo.add(newPodcasts.get(2).getId() + "");
				EventTracker.recordEvent(v.getContext(),
						"podcast station", "new_podcast",
						eventInfo);
				AlbumTrackListActivity.startTotalTracks(this,
						newPodcasts.get(2));
			}
			break;
		}
	}

	/**
	 * Starts without the "podcast_tag" extra, so onCreate takes the index-load path.
	 */
	public static void start(Context ctx) {
		Intent intent = new Intent(ctx, PodcastActivity.class);
		ctx.startActivity(intent);
	}

	final class PodcastBannerAdapter extends PagerAdapter {
		private Context context;
		private ImageLoader.ImageDisplayOptions placeholderOptions;

		public PodcastBannerAdapter(Context context) {
			this.context = context;
			this.placeholderOptions = new ImageLoader.ImageDisplayOptions(
					R.drawable.ic_podcast_default_banner, AdConfig.adWidthLarge);
		}

		@Override
		public final int getCount() {
			// With two or more banners the count is Integer.MAX_VALUE so swiping never reaches an
			// end; instantiateItem wraps the position back into range.
			return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
		}

		@Override
		public final boolean isViewFromObject(View view, Object key) {
			return view == key;
		}

		@Override
		public final Object instantiateItem(ViewGroup container,
				final int position) {
			View headerView = LayoutInflater.from(PodcastActivity.this)
					.inflate(R.layout.viewpage_item_podcast, null);
			int pos;
			// Wraps the virtual position: with 3 banners, position 7 becomes 7 % 3 = 1; with none,
			// pos is 0 and the bounds check below yields null.
			if (banners.size() > 0) {
				pos = position % banners.size();
			} else {
				pos = 0;
			}
			Value banner;
			if (banners.size() > pos) {
				banner = banners.get(pos);
			} else {
				banner = null;
			}
			// Only banners whose code is 1 get an image and play count; any other banner, or none,
			// leaves the inflated page blank.
			if (banner != null && banner.getCode() == 1) {
				ImageView imageView = (ImageView) headerView
						.findViewById(R.id.podcast_recomment_image);
				// Passes banner.getType() to ImageLoader as the image source, with
				// placeholderOptions for the default banner.
				ImageLoader.displayImage(banner.getType(), imageView,
						this.placeholderOptions);

				// The payload of a code-1 banner is cast to Album, whose track count fills the
				// play-count text.
				Album album = (Album) banner.getPayload();
				TextView playedTimes = (TextView) headerView
						.findViewById(R.id.podcast_recomment_image_playtimes);
				playedTimes.setText(String.format(
						getString(R.string.public_playtimes),
						FormatUtils.formatCount(album.getTrackCount())));
			}
			container.addView(headerView);
			return headerView;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position,
				Object key) {
			container.removeView((View) key);
		}
	}

	@Override
	protected void onPause() {
		// Removing pending message 0 stops the banner handler from running while the screen is
		// paused; onResume queues it again.
		bannerHandler.removeMessages(0);
		super.onPause();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Each array receives the on-screen x and y of one title view; only index 1, the y, is
		// compared.
		int[] hotPodcastsLocation = new int[2];
		int[] newPodcastsLocation = new int[2];
		int[] podcastLocation = new int[2];
		recommendTitleView.getLocationOnScreen(hotPodcastsLocation);
		newPodcastTitleView.getLocationOnScreen(newPodcastsLocation);
		hotPodcastTitleView.getLocationOnScreen(podcastLocation);
		// Chooses the floating title by where the header titles sit relative to it. Above the
		// newest-podcast title it shows hot recommend; past that but above the hot-podcast title
		// it shows new podcast; otherwise hot podcast.
		if (hotPodcastsLocation[1] < newPodcastsLocation[1]) {
			// Text is set only when it differs, so the frequent onScroll calls do not reset an
			// unchanged label.
			if (!getString(R.string.podcast_hot_recomment).equals(
					recommendTitleView.getText())) {
				recommendTitleView
						.setText(getString(R.string.podcast_hot_recomment));
			}
		} else {
			if (hotPodcastsLocation[1] < podcastLocation[1]) {
				if (!getString(R.string.podcast_new_podcast).equals(
						recommendTitleView.getText())) {
					recommendTitleView
							.setText(getString(R.string.podcast_new_podcast));
				}
			} else {
				if (!getString(R.string.podcast_hot_podcast).equals(
						recommendTitleView.getText())) {
					recommendTitleView
							.setText(getString(R.string.podcast_hot_podcast));
				}
			}
		}
	}

	@Override
	protected void onActivityResult(
			int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Result code 1 from request 1 returns to the untagged index: paging, both lists, the tag
		// and the views are reset before the index is loaded again.
		case 1:
			if (requestCode == 1) {
				page = 1;
				reachedEnd = false;
				podcastList.isRefreshing();
				podcastList.a(PullToRefreshBase.Mode.PULL_FROM_END);
				headerContent.setVisibility(View.VISIBLE);

				albums.clear();
				podcastAdapter.notifyDataSetChanged();
				banners.clear();
				bannerAdapter.notifyDataSetChanged();

				selectedTag = null;
				searchTagView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.INVISIBLE);

				ApiConfig.getInstance().loadRadioIndex(
						PodcastActivity.this, initialLoadCallback);
			}
			break;
		// 返回数据
		case -1:
			if (requestCode == 1) {
				loadTagFromIntent(data);
			}
			break;

		}
	}

	private void loadTagFromIntent(Intent data) {
		// A null intent leaves the current state untouched.
		if (data == null)
			return;
		selectedTag = (Tag) data.getSerializableExtra("podcast_tag");
		page = 1;
		reachedEnd = false;
		podcastList.isRefreshing();
		podcastList.a(PullToRefreshBase.Mode.PULL_FROM_END);
		// Hides the banner and newest-podcast header content, since a tag search shows only
		// matching albums.
		headerContent.setVisibility(View.GONE);

		albums.clear();
		podcastAdapter.notifyDataSetChanged();
		// When the extra holds no tag, the list stays cleared with the header hidden and no
		// request is made.
		if (selectedTag != null) {
			searchTagView.setText(selectedTag.getName());
			searchTagView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.INVISIBLE);
			// Results go to loadMoreCallback, the same callback that pull-up paging uses, starting
			// at page 1.
			ApiConfig.getInstance().searchByTag(this, this.loadMoreCallback, page,
					selectedTag.getId());
		}
	}

	TaskCallback initialLoadCallback = new InitialLoadCallback(this);
	TaskCallback loadMoreCallback = new LoadMoreCallback(this);

	/**
	 * 显示最新播单的名称和封面
	 */
	static void showNewPodcasts(PodcastActivity activity, ArrayList<Album> list) {
		// The list is stored even when it does not hold exactly three albums. In that case the
		// cover views keep their earlier titles and images, while clicks use the new list.
		activity.newPodcasts.clear();
		activity.newPodcasts.addAll(list);
		if (list != null && list.size() == 3) {
			activity.newPodcastFirstTitle.setText(list.get(0).getTitle());
			activity.newPodcastSecondTitle.setText(list.get(1).getTitle());
			activity.newPodcastThirdTitle.setText(list.get(2).getTitle());
			ImageLoader.displayImage(list.get(0).getImageUrl(),
					activity.newPodcastFirstCover, activity.bannerImageOptions);
			ImageLoader.displayImage(list.get(1).getImageUrl(),
					activity.newPodcastSecondCover, activity.bannerImageOptions);
			ImageLoader.displayImage(list.get(2).getImageUrl(),
					activity.newPodcastThirdCover, activity.bannerImageOptions);
		}
	}

	/**
	 * 按当前页重建滚动点
	 */
	static void updateBannerDots(PodcastActivity activity) {
		// Maps the pager's virtual item to a real banner index, e.g. item 10 with 4 banners
		// selects dot 2.
		int currentItem = activity.bannerPager.getCurrentItem();
		int selected = activity.banners.size() > 0 ? currentItem
				% activity.banners.size() : 0;
		// Dots are rebuilt from scratch on every call, one per banner, so the count always matches
		// banners.
		activity.dotContainer.removeAllViews();
		for (int i = 0; i < activity.banners.size(); i++) {
			ImageView dot = new ImageView(LannoRixApplication.getInstance());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					CommonUtils.dpToPx(5.0F), CommonUtils.dpToPx(5.0F));
			// These margins are raw pixels, unlike the 5 dp dot size.
			params.setMargins(3, 0, 3, 0);
			dot.setLayoutParams(params);
			if (i == selected) {
				dot.setImageResource(R.drawable.ic_podcast_banner_dot_selected);
			} else {
				dot.setImageResource(R.drawable.ic_podcast_banner_dot_normal);
			}
			activity.dotContainer.addView(dot);
		}
	}

	/**
	 * Works on the activity passed in and always returns true; only a reload through
	 * loadTagFromIntent or the index path clears the flag again.
	 */
	static boolean markReachedEnd(PodcastActivity activity) {
		activity.reachedEnd = true;
		return true;
	}

	/**
	 * 底部刷新
	 */
	@Override
	public final void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// At the end of the list, the footer shows the bottom warning and ResetBottomRunnable runs
		// after 1000 ms; no request is sent.
		if (reachedEnd) {
			podcastList.a(getResources().getDrawable(
							R.drawable.anim_frame_pulltorefresh_bottom_warning));
			podcastList.a(getResources().getString(R.string.pull_to_refresh_bottom));
			podcastList.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom));
			podcastList.setReleaseLabel(getString(R.string.pull_to_refresh_bottom));
			podcastList.postDelayed(new ResetBottomRunnable(this), 1000);
			return;
		}
		// Requests the current page value, with the selected tag id when a tag is selected.
		if (DownloadChecker.isDownloadAllowed(this)) {
			podcastList.a(getResources().getDrawable(
							R.drawable.ic_loading));
			podcastList.a(getString(R.string.pull_to_refresh_pull_label));
			podcastList.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
			podcastList.setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_label));
			// A selected tag pages through searchByTag, while the untagged view pages through
			// loadRadioMoreHot; both deliver to loadMoreCallback.
			if (selectedTag != null) {
				ApiConfig.getInstance().searchByTag(this, this.loadMoreCallback, page,
						selectedTag.getId());
			} else {
				ApiConfig.getInstance().loadRadioMoreHot(this, this.loadMoreCallback, page);
			}
		} else { // 无网络
			podcastList.a(getResources().getDrawable(
							R.drawable.anim_frame_pulltorefresh_bottom_warning));
			podcastList.a(getResources().getString(
					R.string.pull_to_refresh_no_net));
			podcastList.setRefreshingLabel(getString(R.string.pull_to_refresh_no_net));
			podcastList.setReleaseLabel(getString(R.string.pull_to_refresh_no_net));
			podcastList.postDelayed(new NoNetResetRunnable(this), 1000);
			return;
		}
	}

	/**
	 * Left empty because the list is set to PULL_FROM_END only.
	 */
	@Override
	public final void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
	}
}
