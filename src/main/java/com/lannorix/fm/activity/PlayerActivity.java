/*
 * Hosts the full-screen player in one fragment container that starts with the play panel, and each
 * show method swaps in another panel on the back stack so Back returns to the previous one. Album
 * and track state is read on demand from the application's player engine queue, and the last track
 * seen is cached in a field. The background comes from the app-wide cover bitmap when there is
 * one; otherwise it is loaded for the current track with rounded options, falling back to a
 * bundled default. Several actions are deferred 500 ms through one handler into runnables that
 * receive this activity, and a downward swipe of over 100 pixels closes the screen.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.ActivityStack;
import com.lannorix.fm.auth.ShareManager;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.fragment.AutoExitFragment;
import com.lannorix.fm.fragment.MoreDetailsFragment;
import com.lannorix.fm.fragment.PlayFragment;
import com.lannorix.fm.fragment.PlayHistoryFragment;
import com.lannorix.fm.fragment.PlayListFragment;
import com.lannorix.fm.fragment.TrackDetailFragment;
import com.lannorix.fm.fragment.TrackPreviewFragment;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.fm.user.UserSession;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.AlbumInfo;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.AutoExitTimer;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.statistics.EventTracker;

/**
 * A play component
 */
public class PlayerActivity extends FragmentActivity {

	// 默认背景封面
	private Bitmap defaultAlbumBitmap;
	// 背景图配置
	private ImageLoader.ImageLoadConfig imageOptions;
	/**
	 * Delay for every action posted through postDelayed; it is a boxed Long that is unboxed when
	 * passed on as a long.
	 */
	private static final Long DELAY_MS = 500L;

	LannoRixApplication app;

	PlayerEngine playbackController;

	PlayFragment playFragment;

	private AutoExitFragment autoExitFragment;
	private TrackDetailFragment trackDetailFragment;
	private MoreDetailsFragment moreDetailsFragment;
	private PlayHistoryFragment playHistoryFragment;
	private PlayListFragment playListFragment;
	private TrackPreviewFragment trackPreviewFragment;

	/**
	 * Set only by showMoreDetails, to the playing album's podcaster or null, and returned by
	 * getPlaybackQueue.
	 */
	AlbumInfo playbackQueue;

	/**
	 * Last track seen by getCurrentTrack; isCurrentTrackPlayable reads this field directly, so its
	 * answer reflects the latest getCurrentTrack call.
	 */
	private Track currentTrack;
	Track lastBackgroundTrack;
	AutoExitTimer config;
	/**
	 * Cover bitmap taken from the application in onCreate; when non-null it is shown as is instead
	 * of loading an image.
	 */
	Bitmap cachedBackground;

	private ImageView backgroundView;

	/**
	 * Created on the thread that builds the activity, so posted runnables run there and may touch
	 * views.
	 */
	private Handler handler = new Handler();

	// Report page address for the current track
	static String getReportUrl(PlayerActivity activity) {
		Track track = activity.getCurrentTrack();
		// A missing track gives id 0; a track with id 42 puts /content_id/42/ in the path,
		// followed by the session's user and mobile keys.
		int id = track != null ? track.getId() : 0;
		UserSession.getInstance();
		return "https://www.radioapp.example/content/blame/content_id/" + id + "/user_key/" + UserSession.getUserKey()
				+ "/mobile_key/" + UserSession.getMobileKey();
	}

	// Client identification: app version, Android release and device model
	static String getUserAgent() {
		return "radioapp/" + LannoRixApplication.getInstance().getAppVersionName() + "/android/" + Build.VERSION.RELEASE + "/" + Build.MODEL;
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, PlayerActivity.class);
		context.startActivity(intent);
		// Only an Activity can override the transition, so other contexts start the screen with
		// the default animation.
		if (context instanceof Activity)
			((Activity) context).overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in, R.anim.activity_fade_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);

		// Registered with the shared activity stack here and removed again in onDestroy.
		ActivityStack.getInstance().pushActivity(this);

		// One config is reused for every background display call in updateBackground.
		imageOptions = new ImageLoader.ImageLoadConfig(false);
		imageOptions.radius = 25;

		app = LannoRixApplication.getInstance();
		cachedBackground = app.getCoverBitmap();

		playbackController = app.getPlayerControllerImpl();

		// If decoding runs out of memory the default stays null, and later default displays
		// receive null.
		try {
			defaultAlbumBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_play_default_album);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		config = AutoExitTimer.getInstance();

		backgroundView = (ImageView) findViewById(R.id.background);
		// The play panel is attached only when the layout provides the container; otherwise
		// playFragment stays null.
		if (findViewById(R.id.fragment_container) != null) {
			showPlayer();
		}

	}

	/**
	 * Reuses one PlayFragment instance and replaces whatever is in the container without adding a
	 * back stack entry, so it is the base panel; commitAllowingStateLoss lets this run even after
	 * the activity state has been saved.
	 */
	public final void showPlayer() {
		if (playFragment == null) {
			playFragment = new PlayFragment();
		}

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, playFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Like the other show methods below, it creates its fragment once, replaces the container with
	 * slide and fade animations, and names a back stack entry so Back pops to the previous panel.
	 */
	public final void showAutoExit() {
		if (autoExitFragment == null) {
			autoExitFragment = new AutoExitFragment();
		}

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_slide_in_from_bottom, R.anim.fragment_fade_out, R.anim.fragment_fade_in, R.anim.slide_out_to_bottom);
		transaction.replace(R.id.fragment_container, autoExitFragment).addToBackStack("player_auto_exit");
		transaction.commitAllowingStateLoss();
	}

	public final void showPlayHistory() {
		if (playHistoryFragment == null) {
			playHistoryFragment = new PlayHistoryFragment();
		}

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_slide_in_from_bottom, R.anim.fragment_fade_out, R.anim.fragment_fade_in, R.anim.slide_out_to_bottom);
		transaction.replace(R.id.fragment_container, playHistoryFragment).addToBackStack("player_history");
		transaction.commitAllowingStateLoss();
	}

	public final void showTrackDetails() {
		if (trackDetailFragment == null) {
			trackDetailFragment = new TrackDetailFragment();
		}

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_slide_in_from_bottom, R.anim.fragment_fade_out, R.anim.fragment_fade_in, R.anim.slide_out_to_bottom);
		transaction.replace(R.id.fragment_container, trackDetailFragment).addToBackStack("player_track_details");
		transaction.commitAllowingStateLoss();
	}

	public final void showPlayList() {
		if (playListFragment == null) {
			playListFragment = new PlayListFragment();
		}

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_slide_in_from_bottom, R.anim.fragment_fade_out, R.anim.fragment_fade_in, R.anim.slide_out_to_bottom);
		transaction.replace(R.id.fragment_container, playListFragment).addToBackStack("player_list");
		transaction.commitAllowingStateLoss();
	}

	public final void showTrackPreview() {
		if (trackPreviewFragment == null) {
			trackPreviewFragment = new TrackPreviewFragment();
		}

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_slide_in_from_bottom, R.anim.fragment_fade_out, R.anim.fragment_fade_in, R.anim.slide_out_to_bottom);
		transaction.replace(R.id.fragment_container, trackPreviewFragment).addToBackStack("player_track_preview");
		transaction.commitAllowingStateLoss();
	}

	public final void showMoreDetails() {
		if (moreDetailsFragment == null) {
			moreDetailsFragment = new MoreDetailsFragment();
		}
		// The panel shows the podcaster of the playing album.
		playbackQueue = getCurrentAlbum() != null ? getCurrentAlbum().getPodcaster() : null;

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_slide_in_from_bottom, R.anim.fragment_fade_out, R.anim.fragment_fade_in, R.anim.slide_out_to_bottom);
		transaction.replace(R.id.fragment_container, moreDetailsFragment).addToBackStack("player_more_details");
		transaction.commitAllowingStateLoss();
	}

	/**
	 * A changed track starts an async load of its HQ URL, showing the default drawable while
	 * loading and on error; the same track reuses cachedBackground or else the default bitmap; no
	 * track shows the default.
	 */
	public final void updateBackground() {
		Track track = getCurrentTrack();

		/************** 预处理图片URL，查看是不是一个默认值 **************/
		if (track != null) {
			// A missing HQ URL is filled in on the track object itself, from the album's describe
			// value or, without an album, from the track's image URL, so later calls skip this
			// step.
			if (TextUtils.isEmpty(track.getAudioHqUrl())) {
				Album album = getCurrentAlbum();
				if (album != null)
					track.setAudioHqUrl(album.getDescribe());
				else
					track.setAudioHqUrl(track.getImageUrl());
			}

			if (!track.equals(lastBackgroundTrack)) {
				if (track == null || backgroundView == null)
					return;

				ImageLoader.ImageDisplayOptions options = new ImageLoader.ImageDisplayOptions((byte) 0);
				options.setLoadingResource(R.drawable.bg_play_default_album);
				options.setErrorResource(R.drawable.bg_play_default_album);

				// The listener gets the activity, the view twice and the track, so the loaded
				// image is applied when the load completes.
				ImageLoader.display(track.getAudioHqUrl(), new PlayerCoverLoadListener(this, backgroundView, backgroundView, track), options, imageOptions);
			} else if (cachedBackground != null) {
				backgroundView.setImageBitmap(cachedBackground);
			} else {
				ImageLoader.display(defaultAlbumBitmap, backgroundView, imageOptions);
			}
		} else {
			ImageLoader.display(defaultAlbumBitmap, backgroundView, imageOptions);
		}
	}

	/**
	 * Returns null when the engine or its queue is missing.
	 */
	public final Album getCurrentAlbum() {
		if (playbackController != null && playbackController.getQueue() != null) {
			return playbackController.getQueue().getAlbum();
		}
		return null;
	}

	/**
	 * When a queue exists, currentTrack is always overwritten with the queue's current track, null
	 * included; otherwise the previously cached track is returned unchanged.
	 */
	public final Track getCurrentTrack() {
		if (playbackController != null && playbackController.getQueue() != null) {
			Track p = playbackController.getQueue().getCurrentTrack();
			if (p == null || !p.equals(currentTrack)) {
				currentTrack = p;
			}
		}

		return currentTrack;
	}

	/**
	 * Gives panels the background view's current drawable, which may be the loading placeholder.
	 */
	public final Drawable getBackgroundDrawable() {
		return backgroundView.getDrawable();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Prefers the app-wide cover bitmap; only without it is an image resolved for the current
		// track.
		if (cachedBackground == null) {
			updateBackground();
		} else {
			backgroundView.setImageBitmap(cachedBackground);
		}
		com.umeng.a.f.b(this);
		// Baidu
		StatService.onResume(this);
		// 自建统计
		EventTracker.trackEnter(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.f.a(this);
		// Baidu
		StatService.onPause(this);
		// 自建统计
		EventTracker.trackExit(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the activity stack, then recycles the default bitmap and drops the
		// reference.
		ActivityStack.getInstance().popActivity(this);

		if (defaultAlbumBitmap != null) {
			defaultAlbumBitmap.recycle();
			defaultAlbumBitmap = null;
		}
	}

	public final AlbumInfo getPlaybackQueue() {
		return playbackQueue;
	}

	/**
	 * False when no track is cached; otherwise the track's liked flag.
	 */
	public final boolean isCurrentTrackPlayable() {
		return currentTrack == null ? false : currentTrack.isLiked();
	}

	private void postDelayed(Runnable action, long delayMillis) {
		handler.postDelayed(action, delayMillis);
	}

	/**
	 * Picks one of two runnables by isCurrentTrackPlayable and runs it after DELAY_MS.
	 */
	public final void togglePlayback() {
		if (isCurrentTrackPlayable()) {
			postDelayed(new PlayOrLoginRunnable(this), DELAY_MS);
		} else {
			postDelayed(new LikeOrLoginRunnable(this), DELAY_MS);
		}
	}

	/**
	 * Does nothing without a track. Otherwise it stamps the playing album's id onto the track when
	 * an album exists, then sends the track's album id, id and history seconds through
	 * updateProgress with a callback that holds the track.
	 */
	final void purchaseTrack() {

		Album album = getCurrentAlbum();
		Track track = getCurrentTrack();
		if (track == null)
			return;
		if (album != null)
			track.setAlbumId(album.getId());

		ApiConfig.initClient().updateProgress(this, track.getAlbumId(), track.getId(), track.getHistorySeconds(), new LikeApiCallback(this, track));
	}

	/**
	 * Same preparation as purchaseTrack, then calls unsubscribeContent with the album and track
	 * ids.
	 */
	final void purchaseTrackWithAlbum() {

		Album album = getCurrentAlbum();
		Track track = getCurrentTrack();
		if (track == null)
			return;
		if (album != null)
			track.setAlbumId(album.getId());

		ApiConfig.initClient().unsubscribeContent(this, track.getAlbumId(), track.getId(), new UnlikeApiCallback(this, track));
	}

	public final void skipToNext() {
		postDelayed(new NextTrackRunnable(this), DELAY_MS);
	}

	/**
	 * A null track does nothing. Without a current album, an Album carrying only the track's album
	 * id is built so the service always gets both extras; then the service is started with type 6,
	 * a page event is reported and a toast confirms the queueing.
	 */
	public final void downloadTrack(Track track) {
		if (track != null) {
			Album album = getCurrentAlbum();
			if (album == null) {
				album = new Album();
				album.setId(track.getAlbumId());
			}

			Intent intent = new Intent(this, DownloadService.class);
			intent.setAction("duotinfm.download.service.action");
			intent.putExtra("type", 6);
			intent.putExtra("data_album", album);
			intent.putExtra("data_track", track);
			startService(intent);

			// 统计
			StatisticsReporter.reportPageEvent(this, StatisticsReporter.PageEventType.PlayerPage, "DownloadItem");

			ToastUtils.showBottomToast(this, getString(R.string.public_download_toast_had_queued));
		}
	}

	public final void skipToPrevious() {
		postDelayed(new PreviousTrackRunnable(this), DELAY_MS);
	}

	public final void skipTrack() {
		postDelayed(new PodcastOpenRunnable(this), DELAY_MS);
	}

	public final void refreshAfterDelay() {
		postDelayed(new CurrentTrackRunnable(this), DELAY_MS);
	}

	/**
	 * Unlike the other actions, ShareRunnable is posted with no delay, though still through the
	 * handler.
	 */
	public final void runPendingUpdate() {
		Runnable shareRunnable = new ShareRunnable(this);

		handler.post(shareRunnable);
	}

	/**
	 * The position is captured in the runnable and applied after DELAY_MS.
	 */
	public final void selectTrackAt(int position) {
		postDelayed(new PlayPageRunnable(this, position), DELAY_MS);
	}

	public final void showMessage(final String message) {
		postDelayed(new PlayerTextRunnable(this, message), DELAY_MS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Every result goes to the share manager first, whatever its codes.
		ShareManager.getInstance().onActivityResult(requestCode, resultCode, intent);

		// Only a successful result continues: request 10000 leads to purchaseTrack and 10001 to
		// purchaseTrackWithAlbum.
		if (resultCode == RESULT_OK) {
			if (requestCode == 10000) {
				purchaseTrack();
			} else if (requestCode == 10001) {
				purchaseTrackWithAlbum();
			}
		}
	}

	@Override
	public void finish() {
		// The exit animation is set after super.finish so it applies to this closing.
		super.finish();
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_out_to_bottom_with_fade_out);
	}

	/**
	 * Y position recorded at ACTION_DOWN and compared at ACTION_UP.
	 */
	int touchStartY = 0;


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartY = (int) event.getY();
				break;
			case MotionEvent.ACTION_UP:
				// A positive distance means the finger moved down; for example, down at 200 and up
				// at 350 gives 150, which exceeds 100 and closes the screen if the play panel is
				// resumed.
				int distance = (int) event.getY() - touchStartY;
				Log.i("distance", String.valueOf(distance));
				if (distance > 100 && playFragment.isResumed()) {
					finish();
				}
				break;
	}
		// The event always goes on to the default handling as well.
		return super.onTouchEvent(event);

	}
}
