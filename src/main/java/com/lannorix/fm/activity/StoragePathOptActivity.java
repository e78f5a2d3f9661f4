/*
 * Lets the user choose phone storage or the SD card for tracks. Each option shows its total and
 * used space, a percentage bar and the tracks path. A click on either card sets the
 * external-storage flag in StoragePaths, redraws the check marks, and starts
 * StorageTransferService with transferType 0 for phone or 1 for SD card. A MediaReceiver,
 * registered in onCreate and unregistered in onDestroy, hides the SD row on removal and shows and
 * refreshes it on mount.
 */
package com.lannorix.fm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.services.StorageTransferService;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.fm.widget.DTActionBar.ButtonContent;
import com.lannorix.lib.util.FileUtils;

import java.io.File;

public class StoragePathOptActivity extends BaseStatActivity implements
		OnClickListener {
	private DTActionBar actionBar;

	private View mobileCard;
	private TextView mobileSpace;
	private TextView mobilePath;

	private ImageView mobileCheck;
	private ProgressBar mobileProgress;

	private View sdCard;
	private TextView sdSpace;

	private TextView sdPath;
	private ImageView sdCheck;
	private ProgressBar sdProgress;

	private StoragePaths storageConfig;
	/**
	 * onDestroy must unregister the same instance that was registered in onCreate.
	 */
	private MediaReceiver mediaReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storage_path_opt);
		actionBar = (DTActionBar) findViewById(R.id.header);
		mobileCard = findViewById(R.id.mobile_card);
		mobileSpace = (TextView) findViewById(R.id.moblile_space);
		mobilePath = (TextView) findViewById(R.id.mobile_path);
		mobileCheck = (ImageView) findViewById(R.id.mobile_check);
		mobileProgress = (ProgressBar) findViewById(R.id.mobile_progressbar);
		sdCard = findViewById(R.id.sd_card);
		sdSpace = (TextView) findViewById(R.id.sd_space);
		sdPath = (TextView) findViewById(R.id.sd_path);
		sdCheck = (ImageView) findViewById(R.id.sd_check);
		sdProgress = (ProgressBar) findViewById(R.id.sd_progressbar);
		ButtonContent back = new ButtonContent(getString(R.string.public_back),
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back));
		actionBar.setTitle(getString(R.string.storage_actionbar_title));
		actionBar.setOptionMinorButton(back, new StoragePathCloseListener(this));
		PlayingActionBarHelper helper = new PlayingActionBarHelper(actionBar, "sdcard path");
		helper.refreshPlayingButton();
		mobileSpace.setSelected(true);
		storageConfig = StoragePaths.getInstance();

		mediaReceiver = new MediaReceiver();
		IntentFilter filter = new IntentFilter();
		// Media broadcasts carry a file: data URI, so without this scheme the filter would match
		// none of these actions.
		filter.addDataScheme("file");
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		registerReceiver(mediaReceiver, filter);
		mobileCard.setOnClickListener(this);
		sdCard.setOnClickListener(this);
		refreshChecks();

		long mobileTotal = FileUtils.totalSpace(Environment.getExternalStorageDirectory());
		long mobileFree = FileUtils.availableSpace(Environment
				.getExternalStorageDirectory());
		// Shows total and used space, where used is total minus free, through the storage_space
		// format string.
		mobileSpace.setText(String.format(
				getString(R.string.storage_space),
				FileUtils.formatSize(mobileTotal),
				FileUtils.formatSize(mobileTotal - mobileFree)));
		// The zero check avoids dividing by an unreadable size. The multiply comes before the
		// divide in long arithmetic, e.g. total 32 GB with 8 GB free gives 100 * 24 / 32 = 75
		// percent.
		if (mobileTotal != 0)
			mobileProgress.setProgress((int) (100
					* (mobileTotal - mobileFree) / mobileTotal));
		String mobileStorage = storageConfig.getInternalTracksDir();
		if (mobileStorage != null) {
			// Only the part from "Android" onward is shown, e.g.
			// /storage/emulated/0/Android/data/app/files becomes Android/data/app/files.
			int index = mobileStorage.indexOf("Android");
			mobilePath.setText(String.format(getString(R.string.storage_path),
					mobileStorage.substring(index)));
		}
		// Without usable external storage the SD row starts hidden. MediaReceiver shows it again
		// on a mount broadcast.
		if (StoragePaths.isExternalStorageUsable()) {
			refreshSdSpace();
		} else {
			sdCard.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mobile_card:
			// The flag is stored before refreshChecks, so the marks show the new choice at once.
			// The transfer service starts on every click, even when this card was already chosen.
			StoragePaths.setExternalStorageEnabled(false);
			refreshChecks();
			startService(new Intent(this, StorageTransferService.class).putExtra("transferType", 0));
			break;
		case R.id.sd_card:
			StoragePaths.setExternalStorageEnabled(true);
			refreshChecks();
			startService(new Intent(this, StorageTransferService.class).putExtra("transferType", 1));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mediaReceiver);
	}

	private void refreshChecks() {
		// SD is marked only when external storage is both usable and enabled, so an enabled SD
		// choice with no usable card marks phone storage instead.
		if (StoragePaths.isExternalStorageUsable() && StoragePaths.isExternalStorageEnabled()) {

			mobileCheck
					.setBackgroundResource(R.drawable.ic_storage_unseleted);
			sdCheck
					.setBackgroundResource(R.drawable.ic_storage_selected);
		} else {

			mobileCheck
					.setBackgroundResource(R.drawable.ic_storage_selected);
			sdCheck
					.setBackgroundResource(R.drawable.ic_storage_unseleted);
		}
	}

	private void refreshSdSpace() {
		// Uses the same calculation as the phone card, applied to the secondary storage path. It
		// runs at start and again on each mount broadcast.
		long sdTotal = FileUtils.totalSpace(new File(StoragePaths.getSecondaryStoragePath()));
		long sdFree = FileUtils.availableSpace(new File(StoragePaths.getSecondaryStoragePath()));
		sdSpace.setText(String.format(getString(R.string.storage_space),
				FileUtils.formatSize(sdTotal), FileUtils.formatSize(sdTotal - sdFree)));
		if (sdTotal != 0)
			sdProgress
					.setProgress((int) (100 * (sdTotal - sdFree) / sdTotal));
		String sdStorage = storageConfig.getExternalTracksDir();
		if (sdStorage != null) {
			int index = sdStorage.indexOf("Android");
			sdPath.setText(String.format(getString(R.string.storage_path),
					sdStorage.substring(index)));
		}
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, StoragePathOptActivity.class);
		context.startActivity(intent);
	}

	/**
	 * As an inner class it reaches the SD views directly. Registered without a handler, it runs on
	 * the main thread, so it may change views.
	 */
	private final class MediaReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			if (Intent.ACTION_MEDIA_REMOVED.equals(action)
					|| Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {
				// Removal and bad removal both only hide the row; the stored choice and the check
				// marks stay as they are.
				sdCard.setVisibility(View.GONE);
			} else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
				sdCard.setVisibility(View.VISIBLE);
				refreshSdSpace();
			}
		}

	}
}
