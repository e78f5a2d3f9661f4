/*
 * Shows the app's about screen: the version, links to social accounts, an update check and an
 * on/off toggle for the laboratory flag. onCreate makes this activity the listener for every row,
 * the logo and the toggle. onClick dispatches on the view id to open a web page, copy a contact to
 * the clipboard, launch QQ, run the update check, or switch the version text between short and
 * full form. The laboratory flag is read from the "lannorix_easter_eggs_config" preferences in
 * onResume and written back from onCheckedChanged, so both must use the same store name and key.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lannorix.fm.R;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.lib.api2.task.AppInfoUtils;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.lib.util.UpdateChecker;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseStatActivity implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener{
	private static final String TAG = AboutActivity.class.getSimpleName();
	private TextView versionValue,qqGroupValue;
	private ImageView logo;
	/**
	 * Starts true, so the first version text shown is the three-part form; each tap on the logo
	 * flips it.
	 */
	private boolean shortVersion = true;
	private DTActionBar actionBar;
	private ToggleButton laboratoryToggle;
	private int screenWidth;
	/**
	 * Launches this screen from any Context with an explicit intent that carries no extras.
	 */
	public static void start2(Context c) {
		Intent i = new Intent(c, AboutActivity.class);
		c.startActivity(i);
	}
	@Override protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about);
		logo = (ImageView) findViewById(R.id.logo);
		versionLayout = findViewById(R.id.version_layout);
		weiboLayout = findViewById(R.id.weibo_layout);
		qqGroupLayout = findViewById(R.id.qqgroup_layout);
		weixinLayout = findViewById(R.id.weixin_layout);
		versionValue = (TextView) findViewById(R.id.version_value);
		qqGroupValue = (TextView) findViewById(R.id.qqgroup_value);
		laboratoryToggle = (ToggleButton) findViewById(R.id.laboratory_icon_value);
		laboratoryToggle.setOnCheckedChangeListener(this);
		versionLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
		qqGroupLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		logo.setOnLongClickListener(this);
		logo.setOnClickListener(this);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		// Sizes the logo to the full screen width and keeps a 640:477 aspect ratio; e.g. a 1080 px
		// wide screen gives a height of 1080*477/640 = 805 px, since integer division truncates.
		logo.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,screenWidth*477/640));
		actionBar = (DTActionBar) findViewById(R.id.header);
		actionBar.setTitle(getString(R.string.about_actionbar_title));
		actionBar.setOptionMinorButton(
				new DTActionBar.ButtonContent(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back))
		,new AboutCloseClickListener(this));
		new PlayingActionBarHelper(actionBar, "about us").refreshPlayingButton();
		versionValue.setText(getVersionName(shortVersion));
		int version = Build.VERSION.SDK_INT;
		super.onCreate(savedInstanceState);
	}
	
	@Override protected void onResume() {
		// Reloads the stored flag each time the screen comes to the front; if the key is absent,
		// the flag reads as off.
		boolean isLaboratory = StoragePaths.getPrefs("lannorix_easter_eggs_config").getBoolean("lannorix:laboratory", false);
		updateToggle(laboratoryToggle, isLaboratory);
		super.onResume();
	}

	private View versionLayout,weiboLayout,qqGroupLayout,weixinLayout;
	private String getVersionName(boolean short_) {
		String versionString = null;
		try {
			versionString = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			if(short_ && !FormatUtils.isBlank(versionString)) {
				String [] parts = versionString.split("\\.");
				if(parts.length > 2) {
					versionString = parts[0] + "." + parts[1] + "." + parts[2];
				} else if(parts.length > 1){
					versionString = parts[0] + "." + parts[1] + ".0";
				} else if(parts.length > 0) {
					versionString = parts[0] + ".0.0";
				} else {
					// Reached only when split returns no parts, as for a name made only of dots,
					// because split drops trailing empty strings.
					versionString = "1.0.0";
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		return versionString;
	}

	@Override public void onClick(View v) {
		switch(v.getId()) {
		case R.id.weibo_layout:
			// Opens the Weibo URL from resources in WebViewActivity, titled with the app name.
			WebViewActivity.WebViewParams params=new WebViewActivity.WebViewParams(getString(R.string.public_weibo_url) ,getString(R.string.public_app_name));
			params.setNetTitleEnable(false);
			WebViewActivity.start(AboutActivity.this,params);
			break;
		case R.id.weixin_layout:
			CommonUtils.copyToClipboard(getApplicationContext(), this.getString(R.string.lannorix_wechat_id));
			ToastUtils.showBottomToast(getApplicationContext(), getString(R.string.about_toast_weixin_content));
			WeiXinShowActivity.start(this);
			break;
		case R.id.qqgroup_layout:
			// Copies the displayed group number before trying to launch QQ, so the user still has
			// the number when joinQqGroup fails; its return value is ignored here.
			CommonUtils.copyToClipboard(getApplicationContext(), qqGroupValue.getText().toString());
			joinQqGroup("YOUR_QQ_GROUP_KEY");
			ToastUtils.showBottomToast(getApplicationContext(), getString(R.string.about_toast_num_content));
			break;
		case R.id.version_layout:
			UpdateChecker.getInstance().checkUpdate(this, true);
			List<String> list = new ArrayList<>();
			list.add("21");
			list.add("1");
			EventTracker.recordEvent(this,"About us", "check_update", list);
			break;
		case R.id.logo:
			shortVersion = !shortVersion;
			versionValue.setText(getVersionName(shortVersion));
			// Each logo tap also starts a new background thread running AboutSaveTestImageTask, so
			// that work stays off the main thread.
			new Thread(new AboutSaveTestImageTask(this)).start();
			break;
		default:
			break;
		}
	}
	

	@Override protected void onActivityResult(final int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Builds a QQ deep link whose URL-encoded web address ends with the key. Returns true once
	 * startActivity returns, and false when the launch throws, for example when no app handles the
	 * link.
	 */
	private boolean joinQqGroup(String key) {
		Intent intent = new Intent();
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持  
			return false;
		}
	}

	/**
	 * Returning true consumes the long press for every view, so the logo's click handler does not
	 * also run after a long press.
	 */
	@Override public boolean onLongClick(View v) {
		switch(v.getId()) {
		case R.id.logo:
			Toast.makeText(this,AppInfoUtils.getBuildInfo(this),Toast.LENGTH_LONG).show();
			break;
		}
		return true;
	}

	/**
	 * Keeps the checked state and the on/off background drawable in step. When the state actually
	 * changes, setChecked calls onCheckedChanged, which calls back into this method.
	 */
	private static void updateToggle(ToggleButton toggle, boolean isOn) {
		toggle.setChecked(isOn);
		toggle.setBackgroundResource(isOn? R.drawable.bg_toggle_check_on : R.drawable.bg_toggle_check_off);
	}
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isOn) {
		switch(button.getId()) {
		case R.id.laboratory_icon_value:
			updateToggle(laboratoryToggle, isOn);
			if (isOn){
				// Only a real press stores and reports turning the flag on; the programmatic
				// setChecked(true) made from onResume is not pressed, so restoring the stored
				// state neither rewrites it nor sends an event.
				if (button.isPressed()) {
					StoragePaths.getPrefs("lannorix_easter_eggs_config").putBoolean("lannorix:laboratory", isOn).apply();
					StatisticsReporter.reportPageEvent(this, StatisticsReporter.PageEventType.SettingPage, "OpenLaboratory");
				}
			}else {
				// This branch has no isPressed check, so it reports and stores false for user taps
				// and for programmatic changes to off alike.
				StatisticsReporter.reportPageEvent(this, StatisticsReporter.PageEventType.SettingPage, "CloseLaboratory");
				StoragePaths.getPrefs("lannorix_easter_eggs_config").putBoolean("lannorix:laboratory", isOn).apply();
			}
			break;
		}
	}
}
