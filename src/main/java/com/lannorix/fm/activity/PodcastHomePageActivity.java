/*
 * Shows one podcaster's home page: a header with avatar, blurred background, counts, description,
 * tags and a follow toggle, above an expandable list of albums and tracks. onCreate reads the
 * podcaster id from the intent and wires the header and list. It then registers a player listener
 * and a broadcast receiver and calls loadPodcaster, which hides the list behind a progress bar
 * while the API client fetches the podcaster index. The static helpers work on a passed-in
 * activity's fields: showPodcaster fills the header and the shared albums list the adapter reads,
 * and showNoNetView switches to the retry view. Follow and unfollow disable the toggle while their
 * request runs.
 */
package com.lannorix.fm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.PodcastExpandableAdapter;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.fm.downloadmgr.DownloadManager;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.ProgressBarText;
import com.lannorix.fm.widget.ZoomImageExpandableListView;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.AlbumDetail;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.Tag;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.api2.task.StringUtil;
import com.lannorix.lib.player.PlayerListener;
import com.lannorix.lib.util.ToastUtil;
import com.lannorix.lib.util.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

public class PodcastHomePageActivity extends BaseStatActivity {

	ZoomImageExpandableListView trackListView;
	DTActionBar actionBar;
	private View headerView;
	ImageView backgroundImage;
	ImageView avatarImage;
	TextView nameText;
	TextView playTimesText;
	TextView followerCountText;
	TextView descriptionText;
	ToggleButton descriptionToggle;
	TextView tagsText;
	View vipFlag;
	View tagLayout;
	View noAlbumView;
	ToggleButton followButton;
	View noNetView;

	ProgressBarText progressBar;

	PodcastExpandableAdapter trackAdapter;
	/**
	 * Last detail given to showPodcaster; null until a load has been shown.
	 */
	AlbumDetail podcasterInfo;
	/**
	 * Single list instance handed to trackAdapter in onCreate; showPodcaster refills it in place
	 * with clear and addAll, so the adapter keeps reading the same list.
	 */
	List<Album> albums = new ArrayList<Album>();

	/**
	 * Display options shared by the avatar and the blurred background loads, built in onCreate
	 * with a round default-avatar placeholder.
	 */
	ImageLoader.ImageDisplayOptions avatarOptions;

	/**
	 * Zero means no id was supplied; onCreate finishes early in that case, and onDestroy uses the
	 * same test to skip unregistering.
	 */
	long podcasterId = 0;

	private AbsListView.OnScrollListener scrollListener = new HeaderScrollListener(this);

	DownloadManager downloadManager;

	/**
	 * The id travels under the extra key that onCreate reads back with a default of 0.
	 */
	public static void launch(Context ctx, long podcasterId) {
		Intent it = new Intent(ctx, PodcastHomePageActivity.class);
		it.putExtra("extra_podcaster_id", podcasterId);
		ctx.startActivity(it);
	}

	private PlayerListener dataListener = new PodcastHomePlayerListener(this);

	private BroadcastReceiver updateReceiver = new DownloadUpdateReceiver(this);

	/**
	 * Sends the album and track to DownloadService with the service action and a type of 6, then
	 * toasts that the download is queued; a null track does nothing.
	 */
	static void downloadTrack(PodcastHomePageActivity activity, Track track, Album album) {
		if (track != null) {
			Intent intent = new Intent(activity, DownloadService.class);
			intent.setAction("duotinfm.download.service.action");
			intent.putExtra("type", 6);
			intent.putExtra("data_album", album);
			intent.putExtra("data_track", track);
			activity.startService(intent);
			ToastUtil.show(activity, activity.getString(R.string.public_download_toast_had_queued));
		}
	}

	/**
	 * Makes the list visible, hides the progress bar, fills the header from the podcaster, starts
	 * both image loads, stamps each track with its download state, then replaces the album list
	 * and refreshes the adapter.
	 */
	static void showPodcaster(PodcastHomePageActivity activity, AlbumDetail detail) {
		activity.trackListView.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.GONE);
		activity.podcasterInfo = detail;
		Podcaster podcaster = detail.getPodcaster();
		activity.nameText.setText(podcaster.getNickName());
		activity.followerCountText.setText(String.format(activity.getString(R.string.podcaster_fans_num),
				StringUtil.formatPlayCount(podcaster.getFansCount())));
		// The follow toggle is reset from the server's follow flag on every load.
		activity.followButton.setChecked(podcaster.getIsFollow());
		activity.descriptionText.setText(podcaster.getAuthor());
		activity.playTimesText.setText(String.format(activity.getString(R.string.play_times),
				StringUtil.formatPlayCount(podcaster.getPlayCount())));
		// INVISIBLE rather than GONE keeps the flag's space, so the header layout does not shift.
		activity.vipFlag.setVisibility(podcaster.getIsVip() ? View.VISIBLE : View.INVISIBLE);
		List<Tag> tags = podcaster.getTags();
		// Tags are joined with two spaces: for tags A and B the builder holds "A  B  ", and the
		// two deletions leave "A  B". With no tags, the tag layout's visibility is left as it was.
		if (tags != null && !tags.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			for (Tag tag : tags) {
				builder.append(tag.getName() + "  ");
			}
			// drop the trailing two-space separator
			builder.deleteCharAt(builder.length() - 1);
			builder.deleteCharAt(builder.length() - 1);
			activity.tagsText.setText(builder.toString());
			activity.tagLayout.setVisibility(View.VISIBLE);
		}
		String imageUrl = podcaster.getImageUrl();
		// One URL feeds both images: the avatar with DisplayConfig(true), and the background with
		// blurRadius 25. The URL is stored as the avatar's tag before its async load.
		if (!StringUtil.isEmpty(imageUrl)) {
			activity.avatarImage.setTag(imageUrl);
			ImageLoader.asyncLoad(imageUrl, activity.avatarImage, activity.avatarOptions, new ImageLoader.DisplayConfig(true));
			ImageLoader.DisplayConfig backgroundConfig = new ImageLoader.DisplayConfig();
			backgroundConfig.blurRadius = 25;
			ImageLoader.asyncLoad(imageUrl, activity.backgroundImage, activity.avatarOptions, backgroundConfig);
		}
		// Download states are set before notifyDataSetChanged, so the redraw after loading already
		// shows them.
		for (Album album : detail.getAlbumList()) {
			for (Track track : album.getTracks()) {
				track.setDownloadState(activity.downloadManager.getTrackState(track, album));
			}
		}
		activity.albums.clear();
		activity.albums.addAll(detail.getAlbumList());
		// An empty album list shows the header's no-album view; a later non-empty load hides it
		// again.
		if (activity.albums.isEmpty()) {
			activity.noAlbumView.setVisibility(View.VISIBLE);
		} else {
			activity.noAlbumView.setVisibility(View.GONE);
		}
		activity.trackAdapter.notifyDataSetChanged();
		activity.nameText.setSelected(true);
		activity.nameText.requestFocus();
	}

	/**
	 * Collapsed means at most three lines ending in an ellipsis; expanded lifts the limit to
	 * Integer.MAX_VALUE and removes the ellipsis.
	 */
	static void setDescriptionCollapsed(PodcastHomePageActivity activity, boolean collapsed) {
		if (collapsed) {
			activity.descriptionText.setEllipsize(TextUtils.TruncateAt.END);
			activity.descriptionText.setMaxLines(3);
		} else {
			activity.descriptionText.setEllipsize(null);
			activity.descriptionText.setMaxLines(Integer.MAX_VALUE);
		}
		activity.descriptionText.postInvalidate();
	}

	/**
	 * Mirrors followPodcaster: the toggle shows a loading state and is disabled, so no second
	 * request starts while unsubscribePodcast runs. The button is handed to UnfollowCallback
	 * together with the activity.
	 */
	static void unfollowPodcaster(PodcastHomePageActivity activity, CompoundButton toggleButton) {
		ViewAnimator.setLoading(activity, toggleButton, true);
		toggleButton.setEnabled(false);
		ApiConfig.initClient().unsubscribePodcast(activity, activity.podcasterId, new UnfollowCallback(activity, toggleButton));
	}

	/**
	 * The list itself is made visible, with noNetView as its empty view, so the retry layout
	 * appears while the adapter has no items. onCreate placed noNetView in the list's parent for
	 * this.
	 */
	static void showNoNetView(PodcastHomePageActivity activity) {
		activity.trackListView.setVisibility(View.VISIBLE);
		activity.trackListView.setEmptyView(activity.noNetView);
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_podcast_home_page);
		avatarOptions = new ImageLoader.ImageDisplayOptions(R.drawable.ic_default_avatar_round, AdConfig.adHeightTiny);
		downloadManager = DownloadService.getInstance(LannoRixApplication.getInstance());
		trackListView = (ZoomImageExpandableListView) this.findViewById(R.id.album_track_listview);
		actionBar = (DTActionBar) findViewById(R.id.header);
		progressBar = (ProgressBarText) findViewById(R.id.progressbar_text);
		// The header is inflated without a parent; its child views are looked up from headerView
		// rather than the activity, before it is attached to the list.
		headerView = getLayoutInflater().inflate(R.layout.header_podcast_home_page, null);

		backgroundImage = (ImageView) headerView.findViewById(R.id.user_background);
		avatarImage = (ImageView) headerView.findViewById(R.id.podcaster_avatar);
		nameText = (TextView) headerView.findViewById(R.id.podcaster_name);
		vipFlag = headerView.findViewById(R.id.podcaster_vip_flag);
		playTimesText = (TextView) headerView.findViewById(R.id.play_times);
		followerCountText = (TextView) headerView.findViewById(R.id.follower_count);
		descriptionText = (TextView) headerView.findViewById(R.id.podcaster_description);
		tagsText = (TextView) headerView.findViewById(R.id.tag_field);
		tagLayout = headerView.findViewById(R.id.tag_layout);

		descriptionToggle = (ToggleButton) headerView.findViewById(R.id.podcaster_description_toggle);
		noAlbumView = headerView.findViewById(R.id.podcaster_no_album);
		followButton = (ToggleButton) headerView.findViewById(R.id.follow_podcaster);
		// The retry view starts GONE and is added beside the list in the list's parent, so it can
		// later serve as the list's empty view.
		noNetView = LayoutInflater.from(this).inflate(R.layout.no_netconnect, null);
		noNetView.setVisibility(View.GONE);
		ViewParent parentView = trackListView.getParent();
		if (parentView != null && parentView instanceof ViewGroup) {
			((ViewGroup) parentView).addView(noNetView);
		}

		actionBar.setTitle(getString(R.string.podcast_home_page));

		Bitmap backBt = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back);
		DTActionBar.ButtonContent btContentBack = new DTActionBar.ButtonContent(getString(R.string.public_back), backBt);
		actionBar.setOptionMinorButton(btContentBack, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new PlayingActionBarHelper(actionBar, "personal podcast").refreshPlayingButton();

		trackAdapter = new PodcastExpandableAdapter(this, albums);
		// addHeaderView runs before setAdapter, an order that older ListView versions require.
		trackListView.addHeaderView(headerView);
		trackListView.setAdapter(trackAdapter);
		trackListView.setHeaderImage(backgroundImage);

		Intent getTagIntent = getIntent();
		if (getTagIntent != null) {
			podcasterId = getTagIntent.getLongExtra("extra_podcaster_id", 0);
		}

		// Without an id, the activity toasts and finishes before any listener or receiver is
		// registered, which is why onDestroy checks the same condition.
		if (podcasterId == 0) {
			Toast.makeText(this, R.string.could_not_find_podcaster, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		avatarImage.setOnClickListener(new AvatarClickListener(this));

		trackListView.setOnScrollListener(scrollListener);

		trackListView.setOnChildClickListener(new ChildClickListener(this));

		trackListView.setOnGroupClickListener(new GroupClickListener(this));

		trackAdapter.setChildClickListener(new DownloadClickListener(this));

		trackAdapter.setGroupClickListener(new AlbumClickListener(this));

		noNetView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPodcaster();
			}
		});

		descriptionText.setOnClickListener(new DescriptionToggleListener(this));

		descriptionToggle.setOnCheckedChangeListener(new CheckedChangeListener(this));

		// 关注按钮事件
		followButton.setOnClickListener(new FollowClickListener(this));

		loadPodcaster();
		LannoRixApplication.getInstance().addListener(dataListener);
		// One receiver handles both download UI updates and the playing-item action.
		IntentFilter intentFilter = new IntentFilter("com.lannorix.fm.download.DownloadService.UpdateUi");
		intentFilter.addAction("com.lannorix.fm.playing.item");
		registerReceiver(updateReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nothing was registered when onCreate finished early, and unregistering a receiver that
		// was never registered throws IllegalArgumentException.
		if (podcasterId == 0) {
			return;
		}
		LannoRixApplication.getInstance().removeListener(dataListener);
		unregisterReceiver(updateReceiver);
	}

	@Override
	protected void onResume() {
		// The playing button in the action bar is refreshed on each resume, as well as once in
		// onCreate.
		new PlayingActionBarHelper(actionBar, "personal podcast").refreshPlayingButton();
		super.onResume();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Reloads the podcaster each time the activity resumes, so counts and follow state are
		// fetched again after returning from another screen. On first start this follows the load
		// already begun in onCreate.
		loadPodcaster();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Heights are recomputed once the window gains focus, after the header views have been
		// laid out.
		if (hasFocus) {
			trackListView.updateHeights();
		}
	}

	/**
	 * 加载频道所有数据
	 */
	final void loadPodcaster() {
		// The list stays hidden and the progress bar shown until the callback responds;
		// showPodcaster and showNoNetView both reverse these two settings.
		trackListView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		ApiConfig.initClient().loadPodcastIndex(PodcastHomePageActivity.this, podcasterId, new AlbumDetailCallback(this));
	}

	/**
	 * 关注频道
	 */
	final void followPodcaster(CompoundButton toggleButton) {
		// The toggle shows a loading state and is disabled while subscribePodcast runs, which
		// blocks repeat taps; FollowCallback receives the button.
		ViewAnimator.setLoading(PodcastHomePageActivity.this, toggleButton, true);
		toggleButton.setEnabled(false);
		ApiConfig.initClient().subscribePodcast(PodcastHomePageActivity.this, podcasterId, new FollowCallback(this, toggleButton));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 50001 with RESULT_OK retries the follow, using the header's follow
		// button.
		if (requestCode == 50001 && resultCode == RESULT_OK) {
			followPodcaster(followButton);
		}
	}
}
