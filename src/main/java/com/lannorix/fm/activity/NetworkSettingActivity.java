/*
 * Lets the user choose between downloading and playing on Wi-Fi only or on Wi-Fi plus mobile data,
 * stored as the boolean "allow_mobile_network_download_and_play" in the "user_setting"
 * preferences. onResume reads the stored value and passes it to applyNetworkMode, which both shows
 * the matching check mark and writes the value back. The two row clicks call the same method, so
 * the shown check mark and the preference change together.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lannorix.fm.R;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.fm.widget.DTActionBar;

public class NetworkSettingActivity extends BaseStatActivity implements View.OnClickListener {

	private DTActionBar actionBar;
	private View wifiLayout;
	private View wifiAnd3gLayout;
	private ImageView wifiCheck;
	private ImageView wifiAnd3gCheck;

	public static void start(Context context) {
		Intent intent = new Intent(context, NetworkSettingActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_danxinben_network_setting);
		actionBar = (DTActionBar) findViewById(R.id.danxinben_network_actionbar);
		wifiLayout = findViewById(R.id.danxinben_network_wifi_layout);
		wifiAnd3gLayout = findViewById(R.id.danxinben_network_wifi_and_3g_layout);
		wifiCheck = (ImageView) findViewById(R.id.danxinben_network_wifi_check);
		wifiAnd3gCheck = (ImageView) findViewById(R.id.danxinben_network_wifi_and_3g_check);

		actionBar.setTitle((CharSequence) getString(R.string.danxinben_network_title));
		// The back button has text only, with a null bitmap.
		DTActionBar.ButtonContent backContent = new DTActionBar.ButtonContent(getString(R.string.public_back), null);
		actionBar.setOptionMinorButton(backContent, new NetworkSettingBackListener(this));

		wifiLayout.setOnClickListener(this);
		wifiAnd3gLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Defaults to Wi-Fi only (false) when nothing is stored yet.
		boolean userNetSetting = StoragePaths.getPrefs("user_setting").getBoolean(
				"allow_mobile_network_download_and_play", false);
		applyNetworkMode(userNetSetting ? 1 : 0);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Clicks on any other view match no case and are ignored.
		switch (v.getId()) {
			case R.id.danxinben_network_wifi_layout:
				applyNetworkMode(0);
				break;
			case R.id.danxinben_network_wifi_and_3g_layout:
				applyNetworkMode(1);
				break;
		}
	}

	/**
	 * Mode 0 means Wi-Fi only and stores false; mode 1 means Wi-Fi plus mobile and stores true;
	 * any other mode changes nothing. apply() writes the preference asynchronously.
	 */
	private void applyNetworkMode(int mode) {
		switch (mode) {
			case 0:
				wifiCheck.setVisibility(View.VISIBLE);
				wifiAnd3gCheck.setVisibility(View.INVISIBLE);
				StoragePaths.getPrefs("user_setting").putBoolean(
						"allow_mobile_network_download_and_play", false).apply();
				break;
			case 1:
				wifiCheck.setVisibility(View.INVISIBLE);
				wifiAnd3gCheck.setVisibility(View.VISIBLE);
				StoragePaths.getPrefs("user_setting").putBoolean(
						"allow_mobile_network_download_and_play", true).apply();
				break;
		}
	}
}
