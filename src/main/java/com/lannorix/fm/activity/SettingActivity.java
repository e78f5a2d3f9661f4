/*
 * Shows a settings screen with two rows. One row opens the network setting screen. The other asks
 * for confirmation before clearing stored data. Each time the screen resumes it recomputes the
 * displayed size and rereads the mobile-network flag from the "user_setting" preferences, so
 * changes made elsewhere appear on return. Clicks on both rows arrive in onClick, which picks the
 * action by view id.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.MessageDialog;
import com.lannorix.lib.util.FileUtils;

public class SettingActivity extends BaseStatActivity implements
		OnClickListener {
	private DTActionBar actionBar;
	private View networkLayout;
	private View clearLayout;
	private TextView networkStatus;
	TextView clearSpaceStatus;
	

	Handler handler = new Handler();

	public static void start(Context context) {
		context.startActivity(new Intent(context, SettingActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_danxinben_setting);
		actionBar = (DTActionBar) findViewById(R.id.danxinben_setting_actionbar);
		networkLayout = findViewById(R.id.danxinben_setting_network_layout);
		clearLayout = findViewById(R.id.danxinben_setting_clear_layout);
		networkStatus = (TextView) findViewById(R.id.danxinben_setting_network_status);
		clearSpaceStatus = (TextView) findViewById(R.id.danxinben_setting_clear_space_status);
		actionBar.setTitle(getString(R.string.danxinben_setting_title));
		actionBar.setOptionMinorButton(new DTActionBar.ButtonContent(
				getString(R.string.public_back), null),
				new SettingCloseListener(this));
		networkLayout.setOnClickListener(this);
		clearLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// app files plus the image loader's cache directories
		long dataSize = FileUtils.folderSize(getFilesDir());
		long cacheSize = FileUtils.folderSize(com.b.a.c.f.a(this)) + FileUtils.folderSize(com.b.a.c.f.a(this, true)) + FileUtils.folderSize(com.b.a.c.f.a(this, false));
		// Both sizes are added before formatting, so a 3 MB files folder and 5 MB of cache show as
		// a single 8 MB total.
		clearSpaceStatus.setText(FileUtils.formatSize(dataSize + cacheSize));
		// The flag defaults to false, so a user who never changed the setting sees the Wi-Fi-only
		// label.
		boolean allowMobileDownload = StoragePaths.getPrefs("user_setting")
				.getBoolean("allow_mobile_network_download_and_play", false);
		if (allowMobileDownload) {
			networkStatus.setText(getString(R.string.danxinben_network_wifi_and_3g));
		} else {
			networkStatus.setText(getString(R.string.danxinben_network_wifi_only));
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.danxinben_setting_network_layout:
			NetworkSettingActivity.start(this);
			break;
		case R.id.danxinben_setting_clear_layout:
			// Clearing runs only through the positive listener, so cancelling leaves everything as
			// it is. The size label is recomputed only in onResume.
			new MessageDialog.Builder(this)
					.title(getString(R.string.set_cache_dialog_title))
					.message(getString(R.string.set_cache_dialog_content))
					.positiveText(getString(R.string.public_confirm))
					.negativeText(getString(R.string.public_cancel))
					.positiveListener(new SettingCleanCacheClickListener(this))
					.show();
			break;
		default:
			break;
		}
	}

}
