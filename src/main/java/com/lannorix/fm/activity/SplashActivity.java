/*
 * Runs the launch sequence. onCreate reports launch statistics, registers the push device token
 * with the server, sets the channel, and starts a fade on the splash view. When the fade first
 * ends, it is replayed with a configured splash image if one is loaded and the current time falls
 * inside that image's window; otherwise the screen moves on. A second end always moves on.
 * checkDatabaseAndProceed passes through TransferAndUpgradeActivity when duotinfm_download.db
 * exists in the app root directory, and enterMain opens MainActivity with extras chosen by network
 * and login state. The back key is consumed the whole time.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;

import com.lannorix.everest.LocalPushService;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.receivers.NetworkReceiver;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.fm.storage.PrefsStore;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.SplashConfig;
import com.lannorix.lib.api2.task.ChannelUtils;
import com.lannorix.lib.util.PlaybackHelper;
import com.lannorix.statistics.UserSession;

import java.io.File;

public class SplashActivity extends BaseStatActivity implements AnimationListener {

	private Bitmap splashBitmap;

	/**
	 * Set on the first animation end, so the end of the splash-image replay moves on instead of
	 * replaying again.
	 */
	boolean animationDone = false;

	private StoragePaths userSettings;

	/**
	 * Read in onAnimationEnd. When adConfig is null no time window applies, and when splashBitmap
	 * is null the image replay is skipped.
	 */
	SplashConfig adConfig;

	private View splashView;

	private ImageView defaultImage;

	private View copyrightText;

	private ImageView partnerLogo;

	private AlphaAnimation fadeAnimation;

	private ImageView lannorixLogo;

	private NetworkInfo networkInfo;

	private ConnectivityManager connectivityManager;

	private PrefsStore welcomeConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UserSession.getInstance(this).setUserKey(LannoRixApplication.getInstance().getUserToken());
		StatisticsReporter.reportEventWithDeviceInfo("launcherAPP", this);

		userSettings = StoragePaths.getInstance();

		com.umeng.message.g mPushAgent = com.umeng.message.g.a(getApplicationContext());
		mPushAgent.a(new PushCallback());
		mPushAgent.a();
		String deviceToken = com.umeng.message.r.d(this);
		Log.d("SplashActivity", "SplashActivity device_token s  = " + deviceToken);
		// Registers the token read just above with no callback. PushCallback registers again with
		// a SplashLoadCallback whenever its method is handed a token.
		ApiConfig.getInstance().registerDeviceToken(LannoRixApplication.getInstance(),LannoRixApplication.getInstance().getUserToken(), deviceToken,null);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		Log.d("channel", " before channel is " + com.umeng.a.a_2.b(this));
		String channel = ChannelUtils.getChannelFromApk(this);
		Log.d("channel", " after getChFormApk is " + channel);
		com.umeng.a.a_2.a(channel);
		Log.d("channel", " after channel is " + com.umeng.a.a_2.b(this));
		new SplashChannelThread(this).start();
		splashView = findViewById(R.id.splash_view);
		defaultImage = (ImageView) findViewById(R.id.lannorix_default_image);
		partnerLogo = (ImageView) findViewById(R.id.partner_logo);
		lannorixLogo = (ImageView) findViewById(R.id.lannorix_logo);
		copyrightText = findViewById(R.id.copyright_text);
		StoragePaths.getPrefs("user_setting").getBoolean("do_not_show_float_window", false);
		StoragePaths.getInstance();

		// Resets has_exited_by_user to false on every launch.
		StoragePaths.getDefaultPrefs().putBoolean("has_exited_by_user", false).apply();
		fadeAnimation = new AlphaAnimation(0.5f, 1f); // 参数从左到右依次是fromAlpha,
														// toAlpha透明度
		fadeAnimation.setAnimationListener(this);
		// The first fade lasts 2000 ms. The listener is attached before startAnimation at the end
		// of onCreate, so both the start and end callbacks are delivered.
		fadeAnimation.setDuration(2000);
		splashView.setOnClickListener(new SplashClickListener(this));
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Network state is captured once here and used later in enterMain, so a connection change
		// during the splash is not seen.
		networkInfo = connectivityManager.getActiveNetworkInfo();
		welcomeConfig = StoragePaths.getPrefs("welcom");

		splashView.startAnimation(fadeAnimation);
		PlaybackHelper.uploadOfflineLogs();
		StoragePaths.getPrefs("lannorix_apk").putBoolean("is_show", true).apply();

	}

	@Override
	protected void onResume() {
		LocalPushService.scheduleAliveAlarm();
		LocalPushService.recordAliveTime();
		super.onResume();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key events are consumed and never reach the activity, so the splash cannot be left
		// early; all other keys are handled normally.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			return true;
		else
			return super.dispatchKeyEvent(event);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Downloads are paused each time an animation starts, including the replay with the splash
		// image.
		NetworkReceiver.pauseDownloads();

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!animationDone) {
			animationDone = true;
			if (partnerLogo != null) {
				partnerLogo.setVisibility(View.GONE);
			}
			boolean shouldShowSplash = true;
			boolean showTime = false;
			// the splash image is shown only inside its configured time window
			if (adConfig != null && (adConfig.getStartTime() != 0 || adConfig.getEndTime() != 0)) {
				long currentTime = System.currentTimeMillis();
				if (currentTime >= adConfig.getStartTime() && currentTime <= adConfig.getEndTime()) {
					showTime = true;
				}
			}
			shouldShowSplash = showTime;
			if (shouldShowSplash && splashView != null) {
				if (splashBitmap != null) {
					defaultImage.setBackgroundDrawable(new BitmapDrawable(getResources(), splashBitmap));
					// The duration is multiplied by 1000, so a value of 3 replays the fade for
					// 3000 ms. The end of that replay then takes the animationDone branch.
					fadeAnimation.setDuration(adConfig.getDuration() * 1000);
					splashView.startAnimation(fadeAnimation);
				} else {
					checkDatabaseAndProceed();
				}
			} else {
				checkDatabaseAndProceed();
			}
		} else {
			checkDatabaseAndProceed();
		}
	}

	private void checkDatabaseAndProceed() {
		File transferFile = new File(StoragePaths.getAppRootDir() + "duotinfm_download.db");
		if (transferFile.exists() && transferFile.isFile()) {
			Intent i = new Intent(this, TransferAndUpgradeActivity.class);
			// The request code only tags this call. onActivityResult calls enterMain for any
			// result, so the main screen opens whatever the transfer screen returns.
			startActivityForResult(i, 20141014);
		} else {
			enterMain();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		enterMain();
	}

	private void enterMain() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// fromGuide is sent when a network is available or no user is logged in. Only a logged-in
		// user without a network gets switchTab with tabIndex 2.
		if ((networkInfo != null && networkInfo.isAvailable()) || !LannoRixApplication.getInstance().isLoggedIn()) {
			intent.putExtra("fromGuide", true);
		} else {
			intent.putExtra("switchTab", true);
			intent.putExtra("tabIndex", 2);
		}
		startActivity(intent);
		// The new version's welcome shows once over the main screen, until it has been seen.
		if (!welcomeConfig.getBoolean("2.2_new_version_welcome", false)) {
			startActivity(new Intent(this, NewVersionWelcomeActivity.class));
		}
		// finish removes the splash, so going back from MainActivity does not return here.
		finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// nothing happens
	}

	/**
	 * Sends the device token it is given to the server together with the current user token. As a
	 * static nested class it holds no reference to the activity.
	 */
	static final class PushCallback implements com.umeng.message.a_2 {

		@Override
		public final void a(final String deviceToken) {
			Log.d("SplashActivity", "SplashActivity onRegistered s  = " + deviceToken);
			ApiConfig.getInstance().registerDeviceToken(LannoRixApplication.getInstance(),LannoRixApplication.getInstance().getUserToken(), deviceToken,new SplashLoadCallback(this));
		}

	}
}
