/*
 * Builds and runs the settings screen. It inflates one layout once, makes this fragment the click
 * and checked-change listener for the rows and toggles, and on each resume loads saved preferences
 * into the toggles, the auto-exit countdown, the storage path labels and the red dots. Taps go
 * through onClick, which mostly flips a toggle or opens a screen or dialog. Toggle changes go
 * through onCheckedChanged, which writes the matching preference and starts or stops services.
 * onResume and onPause must stay paired: resume registers an auto-exit observer and an update
 * listener, and pause removes both.
 */
package com.lannorix.fm.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.activity.AboutActivity;
import com.lannorix.fm.activity.BindingActivity;
import com.lannorix.fm.activity.PlayingActionBarHelper;
import com.lannorix.fm.activity.RecommendActivity;
import com.lannorix.fm.activity.RemindActivity;
import com.lannorix.fm.activity.StoragePathOptActivity;
import com.lannorix.fm.activity.WeiXinShowActivity;
import com.lannorix.fm.model.PlayQueue;
import com.lannorix.fm.services.FloatWindowService;
import com.lannorix.fm.services.PlayerService;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.MessageDialog;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.AutoExitTimer;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.lib.util.FileUtils;
import com.lannorix.lib.util.FloatingWindowManager;
import com.lannorix.lib.util.MiuiChecker;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.lib.util.UpdateChecker;
import com.lannorix.statistics.EventRecorder;
import com.imagecache.core.util.CacheStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the single listener for both clicks and toggle changes, so onClick and
 * onCheckedChanged both dispatch on the id of the view that fired.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private LannoRixApplication app;
	private View rootView;
	private UpdateChecker updateChecker;
	private PlayerEngine player;
	private String[] autoExitOptions;
	View autoExitLayout,saveDataLayout;
	ViewGroup itemsFormNetLayout;
	TextView cacheTotal;
	ImageView newVersionDot;
	private TextView versionValueText,versionValue;
	private ToggleButton wifiAutoToggle,rememberToggle,floatWindowToggle,mobileLimitToggle;
    /** 开发者选项布局 */
    private View laboratoryLayout;
    private View recommendAppView;
    private View lannorixLaboratory;
	private View sdcardStats;
	private TextView sdcardNow;
	private TextView sdDirValue;
	TextView autoExitValue;
	private DTActionBar actionBar;
	private ImageView redDot;
	/**
	 * Replaced by a new observer on each onResume. onPause passes this same instance to
	 * unregisterObserver, so the field must not be reassigned between the two calls.
	 */
	private AutoExitTimer.AutoExitObserver networkCallback;
	private AutoExitTimer networkMonitor;
	Handler handler = new Handler();
	ProgressBar checkProgressBar;
	/**
	 * When true, the footer shows the version trimmed to three parts. Tapping the version row
	 * flips it to show the raw versionName, and tapping again flips it back.
	 */
	private boolean showFullVersion = true;
	StoragePaths config;
	private BroadcastReceiver receiver = new SettingAutoExitReceiver(this);
	/**
	 * Reset to true at the end of each onResume. Only a feedback tap clears it, which hides the
	 * red dot for the next resume only.
	 */
	private boolean showRedDot = true;
	private UpdateChecker.UpdateListener updateListener = new SettingSwitchListener(this);
	private AutoExitTimer.ExitTimeListener networkListener = new SettingPlayerListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The whole block runs once per fragment instance because the inflated view is cached. The
		// cache total and the listener wiring are therefore computed only on first creation and
		// are not refreshed on later calls.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_setting, null);
			View rootView = this.rootView;
			autoExitLayout = rootView.findViewById(R.id.auto_exit_layout);
			saveDataLayout = rootView.findViewById(R.id.save_data_layout);
			itemsFormNetLayout = (ViewGroup) rootView.findViewById(R.id.items_form_net_layout);
			redDot = (ImageView) rootView.findViewById(R.id.red_dot);
            cacheTotal = (TextView) rootView.findViewById(R.id.cache_total);
			versionValueText = (TextView) rootView.findViewById(R.id.version_value_text);
			versionValue = (TextView) rootView.findViewById(R.id.version_value);
			// The footer follows showFullVersion, while the version item line just below always
			// uses the trimmed form.
			versionValue.setText(String.format(getString(R.string.set_foot_version), getVersionName(showFullVersion)));
			versionValueText.setText(String.format(getString(R.string.set_item_version), getVersionName(true)));
			autoExitValue = (TextView) rootView.findViewById(R.id.auto_exit_layout_value);
			newVersionDot = (ImageView) rootView.findViewById(R.id.new_icon);
			wifiAutoToggle = (ToggleButton) rootView.findViewById(R.id.wifi_auto_arrow);
			rememberToggle = (ToggleButton) rootView.findViewById(R.id.remeber_arrow);
			floatWindowToggle = (ToggleButton) rootView.findViewById(R.id.float_window_arrow);
			mobileLimitToggle = (ToggleButton) rootView.findViewById(R.id.mobile_limit_arrow);
			// Calling setChecked from code also reaches onCheckedChanged whenever the state
			// actually changes, not only when the user taps.
			wifiAutoToggle.setOnCheckedChangeListener(this);
			rememberToggle.setOnCheckedChangeListener(this);
			floatWindowToggle.setOnCheckedChangeListener(this);
			mobileLimitToggle.setOnCheckedChangeListener(this);
			laboratoryLayout = rootView.findViewById(R.id.laboratory_layout);
			lannorixLaboratory = rootView.findViewById(R.id.lannorix_laboratory);
			lannorixLaboratory.setOnClickListener(this);
			sdcardStats = rootView.findViewById(R.id.sdcard_stats);
			sdcardStats.setOnClickListener(this);
			sdcardNow = (TextView) rootView.findViewById(R.id.sdcard_now);
			sdDirValue = (TextView) rootView.findViewById(R.id.sd_dir_value);
			actionBar = (DTActionBar) rootView.findViewById(R.id.header);
			recommendAppView = rootView.findViewById(R.id.recommend_app);
			/**
			 * 缓存 = 应用文件目录 + 各缓存目录的大小
			 */
			cacheTotal.setText(FileUtils.formatSize(FileUtils.folderSize(getActivity().getFilesDir()) + FileUtils.folderSize(CacheStorage.getDefaultCacheDir(getActivity())) + FileUtils.folderSize(CacheStorage.getCacheDir(getActivity(),true)) + FileUtils.folderSize(CacheStorage.getCacheDir(getActivity(),false))));
			checkProgressBar = (ProgressBar) rootView.findViewById(R.id.progressbar_check);

			actionBar.setTitle(getString(R.string.set_actionbar_title));
			new PlayingActionBarHelper(actionBar,"setting page").refreshPlayingButton();
			rootView.findViewById(R.id.auto_exit_layout).setOnClickListener(this);
			rootView.findViewById(R.id.save_data_layout).setOnClickListener(this);
			rootView.findViewById(R.id.wifi_auto_download).setOnClickListener(this);
			rootView.findViewById(R.id.remember_played_position).setOnClickListener(this);
			rootView.findViewById(R.id.float_window).setOnClickListener(this);
			rootView.findViewById(R.id.bind_sns).setOnClickListener(this);
			rootView.findViewById(R.id.traffic_statistics).setOnClickListener(this);
			rootView.findViewById(R.id.check_new_version).setOnClickListener(this);
			rootView.findViewById(R.id.about_us).setOnClickListener(this);
			rootView.findViewById(R.id.recommend_app).setOnClickListener(this);
			rootView.findViewById(R.id.feed_back).setOnClickListener(this);
			rootView.findViewById(R.id.clean_caches).setOnClickListener(this);
			rootView.findViewById(R.id.push_notice).setOnClickListener(this);
            rootView.findViewById(R.id.wechat_show).setOnClickListener(this);
			versionValue.setOnLongClickListener(new SettingLongClickListener(this));

			/**
			 * 点击版本号切换内容
			 */
			rootView.findViewById(R.id.version_layout).setOnClickListener(this);
		}
		// A cached view may still be attached to the container from an earlier call, and a view
		// with a parent cannot be added again. Detaching it first prevents that failure, and the
		// extra-options request that follows runs on every call.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(null != parent) {
			parent.removeView(rootView);
		}
		/** 请求设置项配置 **/
		ApiConfig.initClient().loadExtraOptions(getActivity(),new SettingItemsCallback(this));
		return rootView;
	}



	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreate, so app is set by the time onCreate asks it for the player
		// controller.
		app = LannoRixApplication.getInstance();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		autoExitOptions = getResources().getStringArray(R.array.auto_exit_play);
		config = StoragePaths.getInstance();
		updateChecker = UpdateChecker.getInstance();
		// Can be null. Every later use of player checks for null first.
		player = app.getPlayerControllerImpl();
		networkMonitor = AutoExitTimer.getInstance();
	}


	@Override
	public void onResume() {
		Log.d("SettingFragment", "settingFragment onResume");
		// The new-version dot is shown while the stored not_new_version flag is true and hidden
		// (still taking up space) otherwise.
		if(StoragePaths.getDefaultPrefs().getBoolean("not_new_version",false)){
			newVersionDot.setVisibility(View.VISIBLE);
		}else{
			newVersionDot.setVisibility(View.INVISIBLE);
		}
		// The laboratory section appears only when the easter-egg preference has been switched on;
		// it is gone otherwise.
		boolean isOpenEasterEggs = (StoragePaths.getPrefs("lannorix_easter_eggs_config").getBoolean("lannorix:laboratory", false));
		laboratoryLayout.setVisibility(isOpenEasterEggs ?View.VISIBLE : View.GONE);

		refreshAutoExitText();
		// The countdown is shown when either auto-exit is enabled or the headset flag is set. This
		// repeats the visibility choice that refreshAutoExitText just made.
		if(!StoragePaths.isAutoExitEnabled() && !app.isHeadsetPlugged()) {
			autoExitValue.setVisibility(View.GONE);
			autoExitLayout.setSelected(false);
		}else{
			autoExitValue.setVisibility(View.VISIBLE);
			autoExitLayout.setSelected(true);
		}
		// Only a loaded player gives a meaningful position, so the countdown is overwritten with
		// the remaining track time only when the headset flag is set and the player is loaded.
		if(app.isHeadsetPlugged() && player!=null && player.isLoaded()){
			Log.d("SettingFragment"," getDuration  = "+player.getDurationSeconds() +
					" getCurrentSecond = " +player.getCurrentSeconds()+"  "+ FormatUtils.formatDuration((long) getRemainingSeconds()));
			autoExitValue.setText(FormatUtils.formatClock(getRemainingSeconds()));
		}
		// Each setToggleState here can fire onCheckedChanged. For example, if the float toggle
		// goes from off to on, that handler rewrites the preference and starts FloatWindowService.
		setToggleState(floatWindowToggle,!StoragePaths.getPrefs("user_setting").getBoolean("do_not_show_float_window",false));
		boolean allowMobileNetDownAndPlay = StoragePaths.getPrefs("user_setting").getBoolean("allow_mobile_network_download_and_play",false);
		Log.d("SettingFragment"," CONF_ALLOW_MOBILE_NETWORK_DOWNLOAD_AND_PLAY "+ allowMobileNetDownAndPlay);
		setToggleState(mobileLimitToggle,allowMobileNetDownAndPlay);
		// A selected save-data row means mobile download and play is not allowed, so selection is
		// the inverse of the stored flag.
		saveDataLayout.setSelected(!allowMobileNetDownAndPlay);
		setToggleState(wifiAutoToggle,!StoragePaths.getPrefs("Default").getBoolean("do_not_wifi_auto_down",false));
		Log.d("SettingFragment"," CONF_NOT_REMEMBER_PLAY_POSITION "+ StoragePaths.getPrefs("Default").getBoolean("do_not_save_position",false));
		setToggleState(rememberToggle,! (StoragePaths.getPrefs("Default").getBoolean("do_not_save_position",false)));


		// 显示当前存储路径
		if(StoragePaths.isExternalStorageUsable() && StoragePaths.isExternalStorageEnabled()){
			// The external path is shown only when external storage is both usable and enabled.
			// Otherwise the internal root path is shown.
			sdcardNow.setText(R.string.set_sdcard_external);
			sdDirValue.setText(StoragePaths.getSecondaryStoragePath());
		} else {
			sdcardNow.setText(R.string.set_sdcard_internal);
			sdDirValue.setText(StoragePaths.getExternalRootPath());
		}

		// The red dot needs both available storage and showRedDot. Missing storage always hides
		// it.
		if(StoragePaths.storageAvailable) {
			if(showRedDot){
				redDot.setVisibility(View.VISIBLE);
			}else{
				redDot.setVisibility(View.GONE);
			}
		}else{
			redDot.setVisibility(View.GONE);
		}
		showRedDot = true;
		if(updateChecker != null) {
			updateChecker.setListener(updateListener);
		}
		// A fresh observer wraps the shared networkListener each time, and it is registered
		// against the current activity.
		networkCallback = new AutoExitTimer.AutoExitObserver(networkListener);
		AutoExitTimer.registerObserver(getActivity(), networkCallback);
		super.onResume();
	}

	/**
	 * Returns duration minus position in seconds, or 0 when nothing is loaded. If the engine
	 * reports no duration, the track's duration text is parsed instead, and a result of 0 is
	 * forced to 1. For example, duration 240 and position 90 give 150; with no usable duration and
	 * position 0 the result is 1.
	 */
	private int getRemainingSeconds() {
		int result = 0;
		if(player != null && player.isLoaded()) {
			PlayQueue queue = player.getQueue();
			Track track = null;
			if(queue != null) {
				track = queue.getCurrentTrack();
			}
			int duration = player.getDurationSeconds();
			if(duration <= 0){
				duration = FormatUtils.parseClockSeconds(track == null ? "" : track.getDurationText());
			}
			if(duration == 0) {
				duration = 1;
			}
			result = duration - player.getCurrentSeconds();
		}
		return result;
	}

	@Override
	public void onPause() {
		// Undoes the registrations from onResume so that no callback reaches this fragment while
		// it is paused.
		AutoExitTimer.unregisterObserver(getActivity(),networkCallback);
		if(updateChecker != null) {
			updateChecker.clearListener();
		}
		super.onPause();
	}

	/**
	 * Visibility and selection follow the auto-exit flag or the headset flag. Text is written only
	 * while the headset flag is set and the formatted value is not blank, so otherwise the
	 * previous text stays.
	 */
	private void refreshAutoExitText() {
		boolean show = StoragePaths.isAutoExitEnabled() || app.isHeadsetPlugged();
		if(autoExitValue != null) {
			autoExitValue.setVisibility(show ? View.VISIBLE : View.GONE);
			autoExitLayout.setSelected(show);
		}
		String text = "";
		if(app.isHeadsetPlugged()){
			text = FormatUtils.formatClock(getRemainingSeconds());
		}
		if(autoExitValue != null && !FormatUtils.isBlank(text)) {
			autoExitValue.setText(text);
		}
	}
	/**
	 * Sets the checked state and the matching on or off background together, so the drawable
	 * always matches the state.
	 */
	private static void setToggleState(ToggleButton button, boolean on) {
		button.setChecked(on);
		button.setBackgroundResource(on ? R.drawable.bg_toggle_check_on : R.drawable.bg_toggle_check_off);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.version_layout:
				showFullVersion = !showFullVersion;
				versionValue.setText(String.format(getString(R.string.set_foot_version), getVersionName(showFullVersion)));
				break;
			case R.id.auto_exit_layout:
				// Opens the shared timer's exit dialog, then records the tap in both statistics
				// channels.
				networkMonitor.showExitDialog(getActivity(), "setting page");
				EventRecorder.recordEvent(getActivity(), "setting page", "timing", null); //定时关闭页面点击
				StatisticsReporter.reportPageEvent(getActivity(),StatisticsReporter.PageEventType.SettingPage,"OpenAutoExitDialog");
				break;

			case R.id.save_data_layout:
				// A selected row means mobile use is blocked. Turning protection off goes through
				// a confirmation dialog, while turning it on is written straight to the
				// preference.
				if(saveDataLayout.isSelected()){
					ArrayList<String> data = new ArrayList<String>();  // 非流量下载 设置页面点击
					data.add("off");
					EventRecorder.recordEvent(getActivity(), "setting page", "protect", data);
					new MessageDialog.Builder(getActivity())
							.title(getString(R.string.set_gprs_protect_title))
							.message(getString(R.string.setting_gprs_save_close_tip_string))
							.positiveListener(new SettingMobileDownloadClickListener(this))
							.show();
				} else {
					ArrayList<String> data = new ArrayList<String>();  // 非流量下载 设置页面点击
					data.add("on");
					EventRecorder.recordEvent(getActivity(), "setting page", "protect", data);
					// Stores that mobile download and play is not allowed and selects the row to
					// match, without touching the mobile limit toggle.
					StoragePaths.getPrefs("user_setting").putBoolean("allow_mobile_network_download_and_play", false).apply();
					saveDataLayout.setSelected(true);
				}
				break;
			case R.id.float_window:
				// Flipping the toggle here calls onCheckedChanged, which does the actual saving
				// and starts or stops the service.
				setToggleState(floatWindowToggle,!floatWindowToggle.isChecked());
				break;
			case R.id.wifi_auto_download:
				setToggleState(wifiAutoToggle, !wifiAutoToggle.isChecked());
				break;
			case R.id.remember_played_position:
				ArrayList<String> data = new ArrayList<String>(); //是否开启断点续播 设置页面点击
				// The label describes the state after the flip: a currently checked toggle records
				// off.
				data.add(rememberToggle.isChecked() ? "off" : "on");
				EventRecorder.recordEvent(getActivity(), "setting page", "remember", data);  //是否开启断点续播 设置页面点击
				setToggleState(rememberToggle, !rememberToggle.isChecked());
				break;
			// Records the tap before opening the storage path screen.
			case R.id.sdcard_stats:
				EventRecorder.recordEvent(getActivity(), "setting page", "path", null); //存储路径页面点击
				StoragePathOptActivity.start(getActivity());
				break;
			case R.id.clean_caches:
				EventRecorder.recordEvent(getActivity(), "setting page", "cache", null);  //清除缓存设置页面点击

				// 删除缓存前弹框
				new MessageDialog.Builder(getActivity()).title(getString(R.string.set_cache_dialog_title)).message(getString(R.string.set_cache_dialog_content))
						.positiveText(getString(R.string.public_confirm)).negativeText(getString(R.string.public_cancel))
						.positiveListener(new CleanCacheClickListener(this))
						.show();
				// The cache is cleared only if the confirmation dialog's positive button is
				// pressed.
				break;
			case R.id.bind_sns:
				BindingActivity.start(getActivity());
				break;
			case R.id.mobile_limit:
				setToggleState(mobileLimitToggle,!mobileLimitToggle.isChecked());
				break;
		case R.id.feed_back:
				new com.umeng.fb.k(getActivity()).e();
				// Hides the settings red dot on the next resume only, because onResume sets the
				// flag back to true.
				showRedDot = false;
				break;
			case R.id.recommend_app:
				RecommendActivity.start(getActivity());
				break;
			case R.id.check_new_version:
				// The progress indicator appears at once. The default update listener is replaced
				// by one for this check until onPause clears it or the next onResume restores the
				// default.
				checkProgressBar.setVisibility(View.VISIBLE);
				updateChecker.setListener(new SettingSwitchDismissListener(this));
				updateChecker.checkUpdate(getActivity(), true);
				break;
			case R.id.wechat_show:
                // Copies the account id to the clipboard and shows a toast before opening the
                // display screen. The application context is used for both.
                CommonUtils.copyToClipboard(SettingFragment.this.getActivity().getApplicationContext(), getString(R.string.lannorix_wechat_id));
                ToastUtils.showBottomToast(SettingFragment.this.getActivity().getApplicationContext(), getString(R.string.about_toast_weixin_content));
				WeiXinShowActivity.start(getActivity());
                break;
			case R.id.about_us:
				AboutActivity.start2(getActivity());
				break;
			default:
				break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.d("SettingFragment", "SettingFragment onCheckedChanged isChecked=" + isChecked);
		// Runs for user taps and for setChecked calls from code. Only the mobile limit case and
		// the auto-exit press check tell the two apart.
		switch (buttonView.getId()) {
			case R.id.wifi_auto_arrow:
				Log.d("SettingFragment", "onCheckedChanged mWifiAutoToggle isChecked=" + isChecked);
				setToggleState(wifiAutoToggle,isChecked);  //wifi自动下载 设置页面点击
				// The preference stores the inverse: a checked toggle saves do_not_wifi_auto_down
				// as false.
				StoragePaths.getDefaultPrefs().putBoolean("do_not_wifi_auto_down",!isChecked).apply();
				break;
			case R.id.float_window_arrow:
				Log.d("SettingFragment", "onCheckedChanged float_window_arrow isChecked=" + isChecked);
				setToggleState(floatWindowToggle,isChecked); //点击开关,手机桌面悬浮窗口开关
				StoragePaths.getPrefs("user_setting").putBoolean("do_not_show_float_window", !isChecked).apply();
				// Turning the float window on saves the preference and starts the service. Turning
				// it off hides both floating views before stopping the service.
				if(isChecked){
					Intent intent = new Intent(getActivity(),FloatWindowService.class);
					getActivity().startService(intent);
					String model = android.os.Build.BRAND;
					String version = android.os.Build.VERSION.INCREMENTAL;
					// On devices that the checker reports as MIUI V5, a reminder screen is opened
					// after the service starts.
					if(MiuiChecker.isMiuiV5()){
						Intent intent1 = new Intent(getActivity(), RemindActivity.class);
						getActivity().startActivity(intent1);
					}
				}else{
					StatisticsReporter.reportPageEvent(getActivity(),StatisticsReporter.PageEventType.SettingPage,"CloseFloatWindow");
					FloatingWindowManager.hideMemoryView(getActivity());
					FloatingWindowManager.hideFloatingView(getActivity());
					Intent intent = new Intent(getActivity(),FloatWindowService.class);
					getActivity().stopService(intent);

				}
				break;
			case R.id.remeber_arrow:
				Log.d("SettingFragment", "onCheckedChanged mRememberPositionToggle isChecked=" + isChecked);
				// Records the change in both statistics channels. The stored flag is again the
				// inverse of the toggle.
				StatisticsReporter.reportPageEvent(getActivity(),StatisticsReporter.PageEventType.SettingPage,isChecked ? "OpenRemeberPosition" : "CloseRemeberPosition");
				setToggleState(rememberToggle,isChecked);	//是否记录断点续播设置页面点击
				StoragePaths.getDefaultPrefs().putBoolean("do_not_save_position", !isChecked).apply();
				Log.d("SettingFragment","onCheckedChanged mRememberPositionToggle isChecked="+StoragePaths.getDefaultPrefs().getBoolean("do_not_save_position",false));
				List<String> data = new ArrayList<String>();
				// This event sends true or false, while the row tap in onClick sends on or off for
				// the same action.
				data.add(String.valueOf(isChecked));
				EventRecorder.recordEvent(getActivity(),"setting page", "remember", data);  //是否记录断点续播设置页面点击
				break;
			case R.id.auto_exit_arrow:
				Log.d("SettingFragment", "auto exit arrow. isChecked = " + isChecked);
				if(isChecked) {
					// isPressed separates a real tap from a change made in code, so the dialog
					// opens only when the user switches it on.
					if(buttonView.isPressed()) { // 用户点击
						StatisticsReporter.reportPageEvent(getActivity(),StatisticsReporter.PageEventType.SettingPage,"OpenAutoExitDialog");
						networkMonitor.showExitDialog(getActivity(), "setting page");
					}
				} else { // 取消
					// Switching off disables auto-exit, drops the application's pending delayed
					// messages, clears the headset flag and refreshes the text.
					StoragePaths.setAutoExitEnabled(isChecked);
					app.removeDelayedMessages();
					app.setHeadsetPlugged(isChecked);
					refreshAutoExitText();
					Intent intent = new Intent(getActivity(),PlayerService.class);
					intent.setAction("action_set_auto_exit_danxinben");
					// Sends zero seconds to the player service, which cancels the timer on the
					// service side as well.
					intent.putExtra("autoexit_senconds",0);
					getActivity().startService(intent);
				}
				break;
			case R.id.mobile_limit_arrow:
				// The preference is written only when the toggle is pressed. The setToggleState
				// call in onResume therefore cannot overwrite the stored value.
				if(mobileLimitToggle.isPressed()){
					setToggleState(mobileLimitToggle,isChecked); //开启\关闭移动网络下载
					StoragePaths.getPrefs("user_setting").putBoolean("allow_mobile_network_download_and_play",isChecked).apply();
				}
				break;
		}
	}

	private String getVersionName(boolean simple) {
		String version = null;
		try {
			version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
			if(simple && !FormatUtils.isBlank(version)) {
				String[] split = version.split("\\.");
				if(split.length > 2) {
					version = split[0] + "." + split[1] + "." + split[2];
				} else if(split.length > 1) {
					version = split[0] + "." + split[1] + ".0";
				} else if(split.length > 0) {
					version = split[0] + ".0.0";
				} else {
					version = "1.0.0";
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// On lookup failure, the stack trace is printed and the method returns null.
			e.printStackTrace(System.err);
		}
		return version;
	}

}
