/*
 * Shows the "me" screen: a header with the user's avatar, a blurred banner, the nickname,
 * counters, new-item dots and a message badge, above a list of downloaded albums. onCreate fetches
 * the player, history and download singletons and builds the image options. onCreateView inflates
 * the views only once and keeps them in rootView. onResume registers two broadcast receivers and
 * two download listeners, refreshes the login state, the history count, the album list and the
 * download tip, and starts two async requests; onPause undoes the registrations. The static
 * showUserCenterInfo fills the header from a user center ApiResult, and taps open login-gated
 * screens or the login guide with a request code that dispatchEntry resolves.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.AlbumTrackListActivity;
import com.lannorix.fm.activity.ConcernsActivity;
import com.lannorix.fm.activity.DownloadManagerActivity;
import com.lannorix.fm.activity.FavoriteActivity;
import com.lannorix.fm.activity.FollowedActivity;
import com.lannorix.fm.activity.HistoryActivity;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.MessageCenterActivity;
import com.lannorix.fm.activity.PlayingActionBarHelper;
import com.lannorix.fm.activity.UserInfoActivity;
import com.lannorix.fm.adapters.AlbumDownloadAdapter;
import com.lannorix.fm.common.Constants;
import com.lannorix.fm.downloadmgr.DownloadManager;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.fm.storage.HistoryDatabase;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.fm.widget.ZoomImageListView;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.UserCenterInfo;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.api2.task.StringUtil;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;

/**
 * 我的
 */
public class MyUserCenterFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = MyUserCenterFragment.class
			.getSimpleName();
	/**
	 * Set again on every onCreateView call, even when the cached views are reused.
	 */
	int screenHeight;
	/**
	 * Cached across onCreateView calls, so the views, the click listeners and the adapter are
	 * built once for each fragment instance.
	 */
	View rootView;

	ProgressBarText progressBarText;
	View loginLayout;
	private ZoomImageListView feedsList;
	ImageView bannerImage;
	private TextView listenCountText;
	TextView followCountText;
	TextView subscribeCountText;
	TextView favoriteCountText;
	View headerView;
	ImageView subscribeDot;
	View followDot;
	View favoriteDot;
	private ProgressBarText headerProgressBarText;

	private View downloadingTipLayout;
	private View downloadedAlbumLayout;
	private TextView downloadingCountText;
	private ProgressBar downloadProgress;

	/**
	 * Backing list shared with albumAdapter; refreshDownloadedAlbums refills it in place, so the
	 * adapter keeps pointing at the same list.
	 */
	ArrayList<Album> albums = new ArrayList<>();
	AlbumDownloadAdapter albumAdapter;
	View loggedInLayout;
	private Button loginButton;
	TextView userNameText;
	ImageView avatarImage;
	String avatarUrl;
	private Button subscribeButton;
	private Button favoriteButton;
	private Button followButton;
	private Button listenButton;

	private PlayerEngine sessionManager;
	private HistoryDatabase statsManager;
	private DownloadManager downloadService;
	/**
	 * Both receivers are created fresh in each onResume and unregistered in onPause, so they are
	 * registered only while the fragment is resumed.
	 */
	private DownloadUpdateReceiver downloadUpdateReceiver;
	private DownloadUpdateReceiver downloadProcessReceiver;
	LannoRixApplication app;
	/**
	 * Installed with setListener in onResume and dropped with clearListener in onPause.
	 */
	private DownloadManager.RefreshListener downloadCallback = new UserCenterDownloadListener(
			this);

	Handler handler = new Handler();

	/**
	 * Built in onCreate: the avatar and banner options fall back to the default avatar and banner
	 * drawables, and bannerLoadOptions blurs the banner copy of the avatar.
	 */
	ImageLoader.ImageDisplayOptions avatarLoadOptions;
	ImageLoader.ImageDisplayOptions bannerOptions;
	ImageLoader.ImageLoadConfig bannerLoadOptions;

	/**
	 * Added in onResume and removed in onPause, so the download service holds this fragment's
	 * listener only while the fragment is visible.
	 */
	private DownloadManager.AlbumListener downloadProcessCallback = new UserCenterStateListener(
			this);
	private boolean pendingRefresh = false;
	private View emptyView;

	/**
	 * onClick sends request codes 201, 203, 204, 205 and 206 when it opens the login guide. On
	 * RESULT_OK this switch carries on with the action the user first tapped, and any other result
	 * code is ignored.
	 */
	public final void dispatchEntry(int requestCode, int resultCode) {
		if (resultCode == Activity.RESULT_OK) {
			Intent intent = null;
			switch (requestCode) {
			// After a login, show the progress text, hide the login layout and recolour the
			// counters through refreshLoginState.
			case 200:
			case 206:
				progressBarText.setVisibility(View.VISIBLE);
				loginLayout.setVisibility(View.GONE);
				refreshLoginState();
				break;
			case 201:
				// Opens the subscription list only if the login really succeeded, and clears the
				// static flag that onResume uses to show the subscribe dot.
				if (LannoRixApplication.getInstance().isLoggedIn()) {
					ConcernsActivity.start(getActivity());
					LannoRixApplication.sessionExpired = false;
				}
				break;
			case 202:
				MessageCenterActivity.start(getActivity());
				break;
			case 203:
				// Refreshes the header state first and then opens the profile screen the avatar
				// tap asked for.
				progressBarText.setVisibility(View.VISIBLE);
				loginLayout.setVisibility(View.GONE);
				refreshLoginState();
				intent = new Intent(getActivity(), UserInfoActivity.class);
				startActivity(intent);
				break;
			case 204:
				FavoriteActivity.start(getActivity());
				break;
			case 205:
				FollowedActivity.start(getActivity());
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The singletons are fetched before super.onCreate and are kept for the fragment's
		// lifetime; onResume, onPause and the refresh methods use them without null checks.
		app = LannoRixApplication.getInstance();
		sessionManager = app.getPlayerControllerImpl();
		statsManager = HistoryDatabase.getInstance();
		downloadService = DownloadService.getInstance(app);

		avatarLoadOptions = new ImageLoader.ImageDisplayOptions(
				R.drawable.ic_default_avatar_round, Constants.DEFAULT_IMAGE_OPTION);
		bannerOptions = new ImageLoader.ImageDisplayOptions(
				R.drawable.bg_usercenter_banner, Constants.DEFAULT_IMAGE_OPTION);
		bannerLoadOptions = new ImageLoader.ImageLoadConfig();
		// Applied only to the banner load in showUserCenterInfo, so the banner shows a blurred
		// copy of the avatar.
		bannerLoadOptions.blurRadius = 25;
		super.onCreate(savedInstanceState);
	}

	@Override
	public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
		return super.getLayoutInflater(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		// avoid repeat create view
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_mycenter, null);
			progressBarText = (ProgressBarText) rootView
					.findViewById(R.id.progressbar_text);
			loginLayout = rootView.findViewById(R.id.body_login_layout);
			// The header is a list header view rather than part of the root layout, so it scrolls
			// with the album rows; this is why onItemClick subtracts the header count.
			headerView = inflater.inflate(R.layout.header_user_center_top_info,
					null);
			bannerImage = (ImageView) headerView
					.findViewById(R.id.layout_user_center_top_info);
			feedsList = (ZoomImageListView) rootView
					.findViewById(R.id.feeds_list);
			feedsList.addHeaderView(headerView);
			feedsList.setHeaderImage(bannerImage);
			feedsList.setOnItemClickListener(this);
			actionBar = (DTActionBar) rootView.findViewById(R.id.header);
			downloadingTipLayout = headerView
					.findViewById(R.id.downloading_count_tip_layout);
			downloadedAlbumLayout = headerView
					.findViewById(R.id.manager_downloaded_album);
			downloadProgress = (ProgressBar) headerView
					.findViewById(R.id.downloading_progress);
			downloadingCountText = (TextView) headerView
					.findViewById(R.id.downloading_count_tip);
			loginButton = (Button) headerView.findViewById(R.id.login_button);
			subscribeButton = (Button) headerView
					.findViewById(R.id.enter_subscribe_button);
			favoriteButton = (Button) headerView
					.findViewById(R.id.enter_favrite_button);
			followButton = (Button) headerView
					.findViewById(R.id.enter_follow_button);
			listenButton = (Button) headerView
					.findViewById(R.id.enter_listen_button);
			avatarImage = (ImageView) headerView.findViewById(R.id.user_image);
			userNameText = (TextView) headerView.findViewById(R.id.user_name);
			subscribeDot = (ImageView) headerView
					.findViewById(R.id.subcribe_dot);
			followDot = headerView.findViewById(R.id.follow_dot);
			favoriteDot = headerView.findViewById(R.id.favorite_dot);
			emptyView = headerView.findViewById(R.id.empty_view_layout);
			listenCountText = (TextView) headerView
					.findViewById(R.id.enter_listen_value);
			followCountText = (TextView) headerView
					.findViewById(R.id.enter_follow_value);
			subscribeCountText= (TextView) headerView
					.findViewById(R.id.enter_subscribe_value);
			favoriteCountText= (TextView) headerView
					.findViewById(R.id.enter_favorite_value);
			headerProgressBarText = (ProgressBarText) headerView
					.findViewById(R.id.progressbar_text);
			// Needs actionBar, which is assigned a few lines above.
			initActionBar();

			// Wraps the albums field, which starts empty; onResume fills it through
			// refreshDownloadedAlbums.
			albumAdapter = new AlbumDownloadAdapter(getActivity(), albums);

			feedsList.updateHeights();
			feedsList.setAdapter(albumAdapter);

			loginButton.setOnClickListener(this);
			downloadedAlbumLayout.setOnClickListener(this);
			downloadingTipLayout.setOnClickListener(this);

			avatarImage.setOnClickListener(this);
			subscribeButton.setOnClickListener(this);
			favoriteButton.setOnClickListener(this);
			followButton.setOnClickListener(this);
			listenButton.setOnClickListener(this);
			headerView.findViewById(R.id.subscribe_button_layout)
					.setOnClickListener(this);
			headerView.findViewById(R.id.follow_button_layout)
					.setOnClickListener(this);
			headerView.findViewById(R.id.favorite_button_layout)
					.setOnClickListener(this);
			headerView.findViewById(R.id.listen_button_layout)
					.setOnClickListener(this);

		}
		// The cached rootView may still be attached to the container of an earlier view creation,
		// and Android throws IllegalStateException when a view that already has a parent is added
		// again, so it is detached first.
		ViewGroup container2 = (ViewGroup) rootView.getParent();
		if (container2 != null) {
			container2.removeView(rootView);
		}
		return rootView;
	}

	DTActionBar actionBar;
	DTActionBar.ButtonContent messageAction;

	/**
	 * Builds a new message button whose badge text starts at "0". It runs again on every onResume,
	 * so each resume swaps in a fresh button, whose text showUserCenterInfo sets later.
	 */
	private void initActionBar() {
		messageAction = new DTActionBar.ButtonContent("0", BitmapFactory.decodeResource(
				getResources(), R.drawable.ic_action_bar_message));
		actionBar.setTitle((CharSequence) getString(R.string.me_actionbar_title));
		actionBar.setOptionMessageButton(messageAction,
				new MessageCenterClickListener(this));
		new PlayingActionBarHelper(actionBar, "mine page before login").refreshPlayingButton();
	}

	@Override
	public void onResume() {
		// Both receivers use the same class and are told apart by action string in onReceive.
		downloadUpdateReceiver = new DownloadUpdateReceiver();
		IntentFilter filter = new IntentFilter(
				"com.lannorix.fm.download.DownloadService.UpdateUi");
		getActivity().registerReceiver(downloadUpdateReceiver, filter);
		downloadProcessReceiver = new DownloadUpdateReceiver();
		IntentFilter filter1 = new IntentFilter(
				"com.lannorix.fm.download.DownloadService.UpdateUi.DownloadProcess");
		getActivity().registerReceiver(downloadProcessReceiver, filter1);
		// Both listeners must be detached in onPause, or the download service keeps this fragment
		// registered after it leaves the screen.
		downloadService.setListener(downloadCallback);
		downloadService.addListener(downloadProcessCallback);
		initActionBar();

		HistoryDatabase history = statsManager;

		app.loadUserInfo();
		// The listen count comes from the local history database and is shown whether or not the
		// user is logged in.
		int historyCount = history.countHistory();
		listenCountText.setText(String.valueOf(historyCount));
		// When logged out, the header goes back to the default avatar and banner and the name is
		// hidden. When logged in, the old avatar and name stay until showUserCenterInfo replaces
		// them.
		if (app.isLoggedIn()) {
			loginButton.setVisibility(View.INVISIBLE);
		} else {
			userNameText.setVisibility(View.INVISIBLE);
			loginButton.setVisibility(View.VISIBLE);
			avatarImage.setImageResource(R.drawable.ic_default_avatar_round);
			bannerImage.setImageResource(R.drawable.bg_usercenter_banner);
		}
		// Recolours the counters and starts the message-center request that updates the header.
		refreshLoginState();

		// The subscribe dot first follows the static flag; showUserCenterInfo can later override
		// it from the server's new-item counts.
		if (LannoRixApplication.sessionExpired) {
			subscribeDot.setVisibility(View.VISIBLE);
		} else {
			subscribeDot.setVisibility(View.INVISIBLE);
		}
		followDot.setVisibility(View.INVISIBLE);
		refreshDownloadedAlbums();
		refreshDownloadTip();

		// A separate async request; ListRefreshCallback gets a reference to this fragment.
		ApiConfig.initClient().loadDownloadAlbums(getActivity(), new ListRefreshCallback(this));

		super.onResume();
	}

	/**
	 * A non-static inner class, so onReceive calls this fragment's refresh methods directly.
	 */
	private final class DownloadUpdateReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null) {

				// Returned when the intent has no "type" extra, so such broadcasts match no case
				// and are ignored.
				final int DEFAULT_VALUE = -1;
				if ("com.lannorix.fm.download.DownloadService.UpdateUi.DownloadProcess"
						.equals(intent.getAction())) {
					switch (intent.getIntExtra("type",
							DEFAULT_VALUE)) {

					}
				} else if ("com.lannorix.fm.download.DownloadService.UpdateUi"
						.equals(intent.getAction())) {
					switch (intent.getIntExtra("type",
							DEFAULT_VALUE)) {
					// Type 20 reloads the album list and the download tip; every other type on
					// this action does nothing.
					case 20:
						refreshDownloadedAlbums();
						refreshDownloadTip();
						break;
					default:
						break;
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. The catch keeps onPause from crashing, so the listeners below are still
		// detached.
		try {
			getActivity().unregisterReceiver(downloadUpdateReceiver);
			getActivity().unregisterReceiver(downloadProcessReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		downloadService.clearListener();
		downloadService.removeListener(downloadProcessCallback);
		super.onPause();
	}

	/**
	 * The tip is shown when the download service's task list is not empty and displays that list's
	 * size. The progress bar inside it depends on downloading plus pending tasks: 3 tasks, 0
	 * downloading and 1 pending shows the tip with 3 and a progress bar, while 0 tasks hides the
	 * tip whatever the other counts are.
	 */
	final void refreshDownloadTip() {
		if (downloadService == null) {
			downloadingTipLayout.setVisibility(View.GONE);
		}

		int completeCount = downloadService.getDownloadTaskList().size();
		int downloadingCount = downloadService.getDownloadingCount()
				+ downloadService.getPendingCount();
		if (completeCount > 0) {
			downloadingTipLayout.setVisibility(View.VISIBLE);
			downloadingCountText.setText(getString(
					R.string.me_downloading_count_tip, completeCount));
			if (downloadingCount > 0) {
				downloadProgress.setVisibility(View.VISIBLE);
			} else {
				downloadProgress.setVisibility(View.GONE);
			}
		} else {
			downloadingTipLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Reloads the album list from the download service and switches the header between the empty
	 * view and the manage-downloads entry. The resize runnable is posted to feedsList, so it runs
	 * after the list has handled the data change.
	 */
	public final void refreshDownloadedAlbums() {
		headerProgressBarText.setVisibility(View.GONE);
		albums.clear();
		albums.addAll(downloadService.getAlbums());
		albumAdapter.notifyDataSetChanged();
		if (albumAdapter.isEmpty()) {
			feedsList.post(new ResizeLayoutRunnable(this));
			emptyView.setVisibility(View.VISIBLE);
			downloadedAlbumLayout.setVisibility(View.GONE);
		} else {
			feedsList.post(new WrapLayoutRunnable(this));
			emptyView.setVisibility(View.GONE);
			downloadedAlbumLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every entry records an analytics event labelled with the login state. Subscribe, follow,
	 * favorite and the avatar open the login guide with a request code when the user is logged
	 * out, while history, downloading and manage open in either state.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			EventTracker.recordEvent(getActivity(), "mine page before login", "login_now" , null);
			// 206 makes dispatchEntry refresh the header after a successful login.
			LoginGuideActivity.start(getActivity(), 206);
			break;
		case R.id.user_image:
			StatisticsReporter.reportPageEvent(getActivity(),
					StatisticsReporter.PageEventType.UserCenterPage,
					"GotoUserInfo");
			if (LannoRixApplication.getInstance().isLoggedIn()) {
				EventTracker.recordEvent(getActivity(), "mine page after login", "user_info" , null);
				startActivity(new Intent(getActivity(), UserInfoActivity.class));
			} else {
				EventTracker.recordEvent(getActivity(), "mine page before login", "user_info" , null);
				LoginGuideActivity.start(getActivity(), 203);
			}
			break;
		// The whole row layout and the inner button go to the same handler, so a tap anywhere in
		// the row acts the same.
		case R.id.subscribe_button_layout:
		case R.id.enter_subscribe_button:
			StatisticsReporter.reportPageEvent(getActivity(),
					StatisticsReporter.PageEventType.UserCenterPage,
					"SubscribeList");
			if (LannoRixApplication.getInstance().isLoggedIn()) {
				EventTracker.recordEvent(getActivity(), "mine page after login", "subscribe" , null);
				ConcernsActivity.start(getActivity());
				LannoRixApplication.sessionExpired = false;
			} else {
				EventTracker.recordEvent(getActivity(), "mine page before login", "subscribe" , null);
				LoginGuideActivity.start(getActivity(), 201);
			}
			break;

		case R.id.follow_button_layout:
		case R.id.enter_follow_button:
			StatisticsReporter.reportPageEvent(getActivity(),
					StatisticsReporter.PageEventType.UserCenterPage,
					"FollowList");
			if (LannoRixApplication.getInstance().isLoggedIn()) {
				FollowedActivity.start(getActivity());
				EventTracker.recordEvent(getActivity(), "mine page after login", "follow" , null);
			} else {
				LoginGuideActivity.start(getActivity(), 205);
				EventTracker.recordEvent(getActivity(), "mine page before login", "follow", null);
			}
			break;
		case R.id.favorite_button_layout:
		case R.id.enter_favrite_button:
			StatisticsReporter.reportPageEvent(getActivity(),
					StatisticsReporter.PageEventType.UserCenterPage,
					"LikeList");
			if (LannoRixApplication.getInstance().isLoggedIn()) {
				EventTracker.recordEvent(getActivity(), "mine page after login", "like", null);
				FavoriteActivity.start(getActivity());
			} else {
				EventTracker.recordEvent(getActivity(), "mine page before login", "like", null);
				LoginGuideActivity.start(getActivity(), 204);
			}
			break;

		// History is local, so it opens without a login check.
		case R.id.listen_button_layout:
		case R.id.enter_listen_button:
			StatisticsReporter.reportPageEvent(getActivity(),
					StatisticsReporter.PageEventType.UserCenterPage,
					"HistoryList");
			if (LannoRixApplication.getInstance().isLoggedIn()) {
				EventTracker.recordEvent(getActivity(), "mine page after login", "history", null);
			} else {
				EventTracker.recordEvent(getActivity(), "mine page before login", "history", null);
			}
			Intent intent = new Intent(getActivity(), HistoryActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.downloading_count_tip_layout:
			if (LannoRixApplication.getInstance().isLoggedIn()) {
				EventTracker.recordEvent(getActivity(), "mine page after login", "downloading", null);
			} else {
				EventTracker.recordEvent(getActivity(), "mine page before login", "downloading", null);

			}
			DownloadManagerActivity.launchTracks(getActivity());
			break;
		case R.id.manager_downloaded_album:
			if (LannoRixApplication.getInstance().isLoggedIn()) {
				EventTracker.recordEvent(getActivity(), "mine page after login", "edit", null);
			} else {
				EventTracker.recordEvent(getActivity(), "mine page before login", "edit", null);
            }
			DownloadManagerActivity.launchAlbums(getActivity());
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions count the header view added in onCreateView. With that one header, position 3
		// maps to album index 2, and a tap on the header gives -1 and is ignored.
		int currentPosition = position
				- feedsList.getHeaderViewsCount();
		if (currentPosition < 0) {
			return;
		}
		AlbumTrackListActivity.startLocalTracks((Context) getActivity(),
				albumAdapter.getAlbum(currentPosition));
		// The event carries the album index, the literal "album" and the album id, in that order.
		ArrayList eventParams = new ArrayList<String>();
		eventParams.add(String.valueOf(currentPosition));
		eventParams.add("album");
		eventParams.add("" + albumAdapter.getAlbum(currentPosition).getId());
		if (LannoRixApplication.getInstance().isLoggedIn()) {
			EventTracker.recordEvent(view.getContext(), "mine page after login", "album_click", eventParams);
		} else {
			EventTracker.recordEvent(view.getContext(), "mine page before login", "album_click", eventParams);
        }
	}

	/**
	 * Changes only the text colour to show the login state; the buttons stay clickable, and
	 * onClick does the login check. A null view is skipped.
	 */
	private void setTextEnabled(TextView view, boolean enable) {
		if (view != null) {
			view.setTextColor(getResources().getColor(
					enable ? R.color.me_text_can_enable_show
							: R.color.me_text_dis_enable_show));
		}
	}

	/**
	 * Recolours the three login-gated buttons and their counters, then starts the message-center
	 * request with a callback that holds this fragment.
	 */
	private void refreshLoginState() {
		boolean loggedIn = app.isLoggedIn();
		setTextEnabled(subscribeButton, loggedIn);
		setTextEnabled(favoriteButton, loggedIn);
		setTextEnabled(followButton, loggedIn);
		setTextEnabled(followCountText, loggedIn);
		setTextEnabled(subscribeCountText, loggedIn);
		setTextEnabled(favoriteCountText, loggedIn);

		ApiConfig.initClient().loadMessageCenter(getActivity(),
				new UserCenterApiCallback(this));
	}

	// Fills the header (avatar, name, counters, new-item dots, message badge)
	// from a successful user center result.
	static void showUserCenterInfo(MyUserCenterFragment fragment, ApiResult result) {
		// getActivity returns null once the fragment is detached. MainActivity gets every result,
		// failed ones included, before the header is updated.
		FragmentActivity activity = fragment.getActivity();
		if (activity != null && activity instanceof MainActivity) {
			((MainActivity) activity).handleApiResult(result);
		}
		// Only code 0 with a UserCenterInfo payload updates the header; any other result leaves
		// the current header as it is.
		if (result != null && result.getCode() == 0 && result.getData() != null
				&& result.getData() instanceof UserCenterInfo) {
			UserCenterInfo info = (UserCenterInfo) result.getData();
			fragment.avatarUrl = info.getUser().getAvatarUrl();
			// With an avatar URL, the same image is loaded twice, into the round avatar and into
			// the blurred banner. Without one, both go back to their default drawables.
			if (!StringUtil.isEmpty(fragment.avatarUrl)) {
				ImageLoader.displayImage(fragment.avatarUrl, fragment.avatarImage,
						fragment.avatarLoadOptions, new ImageLoader.ImageLoadConfig(true));
				ImageLoader.displayImage(fragment.avatarUrl, fragment.bannerImage,
						fragment.bannerOptions, fragment.bannerLoadOptions);
			} else {
				fragment.avatarImage.setImageResource(R.drawable.ic_default_avatar_round);
				fragment.bannerImage.setImageResource(R.drawable.bg_usercenter_banner);
			}
			fragment.userNameText.setText(info.getUser().getNickname());
			fragment.userNameText.setVisibility(View.VISIBLE);
			fragment.followCountText.setText(String.valueOf(info.getFollowStat().getTotal()));
			fragment.subscribeCountText.setText(String.valueOf(info.getSubscribeStat().getTotal()));
			fragment.favoriteCountText.setText(String.valueOf(info.getFavoriteStat().getTotal()));
			UserCenterInfo.MessageStat messageStat = info.getMessageStat();
			int unreadCount;
			// A result with no message stats counts as zero unread messages, which clears the
			// badge.
			if (messageStat == null) {
				unreadCount = 0;
			} else {
				unreadCount = messageStat.getUnreadCount();
			}
			// Badge text rule: 0 gives an empty badge, 1 to 99 shows the number (7 gives "7"), and
			// above 99 a fixed placeholder string replaces the number (150 gives the placeholder).
			// The leading "" turns the int into a String.
			fragment.messageAction.text = ""
					+ (unreadCount > 99 ? "\u00b7\u00b7\u00b7" : unreadCount == 0 ? "" : unreadCount);
			// Called after messageAction.text is changed, so the action bar can show the new badge
			// text.
			fragment.actionBar.refresh();
			// Each dot is visible only when its category has newCount above zero, which replaces
			// the subscribe dot state that onResume took from the static flag.
			if (info.getSubscribeStat().getNewCount() > 0) {
				fragment.subscribeDot.setVisibility(View.VISIBLE);
			} else {
				fragment.subscribeDot.setVisibility(View.INVISIBLE);
			}
			if (info.getFollowStat().getNewCount() > 0) {
				fragment.followDot.setVisibility(View.VISIBLE);
			} else {
				fragment.followDot.setVisibility(View.INVISIBLE);
			}
			if (info.getFavoriteStat().getNewCount() > 0) {
				fragment.favoriteDot.setVisibility(View.VISIBLE);
			} else {
				fragment.favoriteDot.setVisibility(View.INVISIBLE);
			}
		}
	}

}
