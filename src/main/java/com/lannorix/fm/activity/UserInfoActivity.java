/*
 * Fills the profile form from loadUserInfo through handleUserInfoResult, which also swaps the
 * loading view for the form, and sends it back through saveUserInfo. In ProgramInfo the id field
 * carries the gender (0 secret, 1 male, 2 female) and the website field carries the avatar url.
 * Gender moves between the id and its label string, so the text on genderEdit is the state. Avatar
 * changes go through onActivityResult: a camera shot goes to PhotoCheckTask, a gallery pick sets
 * cropUri and calls cropImage, and a finished crop calls uploadAvatar.
 */
package com.lannorix.fm.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.selector.SelectorAdapter;
import app.selector.SelectorItem;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.model.ProgramInfo;
import com.lannorix.lib.api2.task.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's profile: avatar (camera or gallery, then a crop app), nickname and gender,
 * loaded with loadUserInfo and saved with updateUserInfo. Request codes: 1 camera, 2 crop, 3/4
 * gallery before/after API 19.
 */
public class UserInfoActivity extends BaseStatActivity implements View.OnClickListener {

	String imageUrl;
	File tempPicFile;
	Uri cropUri;
	TextView genderEdit;
	View loadingProgress;
	View nonetView;
	View mainScrollView;
	private EditText nicknameEdit;
	private ImageView avatarImage;

	/**
	 * Resolves a picked image to a file path. A file URI gives its path directly; otherwise the
	 * first row's MediaStore DATA column is used, and the URI's own path is the fallback when the
	 * query returns no cursor or no rows.
	 */
	static String getPathFromUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
		} finally {
			cursor.close();
		}
	}

	static void handleUserInfoResult(UserInfoActivity activity, ApiResult result) {
		// A null result, a nonzero code or data of another type leaves the loading view showing.
		if (result == null || result.getCode() != 0 || !(result.getData() instanceof ProgramInfo)) {
			return;
		}
		ProgramInfo info = (ProgramInfo) result.getData();
		activity.imageUrl = info.getWebsite();
		activity.nicknameEdit.setText(info.getNickname());
		int[] labels = { R.string.me_user_secret, R.string.me_user_male, R.string.me_user_female };
		// Ids outside 1..2 fall to index 0, the secret label; for example id 2 picks
		// me_user_female, while id 5 or -1 picks me_user_secret.
		activity.genderEdit.setText(activity.getString(labels[info.getId() >= 1 && info.getId() <= 2 ? info.getId() : 0]));
		ImageLoader.displayImage(activity.imageUrl, activity.avatarImage,
				new ImageLoader.ImageDisplayOptions(R.drawable.ic_default_avatar_round, 0));
		activity.loadingProgress.setVisibility(View.GONE);
		activity.nonetView.setVisibility(View.GONE);
		activity.mainScrollView.setVisibility(View.VISIBLE);
	}

	static void saveUserInfo(UserInfoActivity activity) {
		ProgramInfo info = new ProgramInfo();
		info.setNickname(activity.nicknameEdit.getText().toString().trim());
		String gender = activity.genderEdit.getText().toString();
		// Reverses the mapping above by comparing label text; any text other than the male or
		// female label is saved as 0.
		info.setId(gender.equals(activity.getString(R.string.me_user_male)) ? 1
				: gender.equals(activity.getString(R.string.me_user_female)) ? 2 : 0);
		info.setWebsite(activity.imageUrl);
		ApiConfig.initClient().updateUserInfo(activity, info, new UserInfoSaveCallback(activity));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		DTActionBar actionBar = (DTActionBar) findViewById(R.id.header);
		actionBar.setOptionMinorButton(new DTActionBar.ButtonContent(getString(R.string.public_back),
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back)), new UserInfoBackListener(this));
		actionBar.setMenuButton(DTActionBar.MenuMode.TEXT_ONLY, new DTActionBar.ButtonContent(getString(R.string.userinfo_save), null),
				new UserInfoSaveListener(this));
		avatarImage = (ImageView) findViewById(R.id.user_image);
		nicknameEdit = (EditText) findViewById(R.id.user_nickname);
		genderEdit = (TextView) findViewById(R.id.user_gender);
		loadingProgress = findViewById(R.id.progressbar_text);
		nonetView = findViewById(R.id.nonet_view);
		mainScrollView = findViewById(R.id.main_scroll);
		avatarImage.setOnClickListener(this);
		genderEdit.setOnClickListener(this);
		nonetView.setOnClickListener(this);
		findViewById(R.id.user_change_password).setOnClickListener(this);
		findViewById(R.id.user_logout).setOnClickListener(this);
		// The file the crop app writes and uploadAvatar reads; the external cache dir is used when
		// there is one, the internal cache otherwise.
		tempPicFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "user_avatar.jpg");
		ApiConfig.initClient().loadUserInfo(this, new UserInfoLoadCallback(this));
	}

	@Override
	public void onClick(View v) {
		if (v == avatarImage) {
			new AlertDialog.Builder(this).setItems(new String[] { getString(R.string.userinfo_photo_camera),
					getString(R.string.userinfo_photo_gallery) }, new UserInfoAvatarPickListener(this))
					.setOnCancelListener(new UserInfoAvatarCancelListener(this)).show();
		} else if (v == genderEdit) {
			new AlertDialog.Builder(this).setItems(new String[] { getString(R.string.me_user_male),
					getString(R.string.me_user_female), getString(R.string.me_user_secret) },
					new UserInfoGenderPickListener(this)).show();
		} else if (v == nonetView) {
			// Tapping the no-network view retries: it shows the progress view again, then reloads.
			nonetView.setVisibility(View.GONE);
			loadingProgress.setVisibility(View.VISIBLE);
			ApiConfig.initClient().loadUserInfo(this, new UserInfoLoadCallback(this));
		} else if (v.getId() == R.id.user_change_password) {
			ChangePasswordActivity.start(this);
		} else if (v.getId() == R.id.user_logout) {
			LannoRixApplication.getInstance().onLogout();
			finish();
		}
	}

	/** Offers the crop apps that answer for cropUri; the cropped image goes to tempPicFile. */
	final void cropImage() {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(cropUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPicFile));
		// Each activity that answers the crop intent becomes a selector item carrying a copy of
		// the intent pinned to that activity.
		List<ResolveInfo> apps = getPackageManager().queryIntentActivities(intent, 0);
		ArrayList<SelectorItem> options = new ArrayList<SelectorItem>();
		for (ResolveInfo app : apps) {
			SelectorItem item = new SelectorItem();
			item.label = app.loadLabel(getPackageManager());
			item.icon = app.loadIcon(getPackageManager());
			item.intent = new Intent(intent).setClassName(app.activityInfo.packageName, app.activityInfo.name);
			options.add(item);
		}
		// With no crop app, the picked image is shown and uploaded uncropped, provided its path
		// resolves to an existing file.
		if (options.isEmpty()) {
			String path = getPathFromUri(this, cropUri);
			File picked = path != null ? new File(path) : null;
			if (picked != null && picked.exists()) {
				avatarImage.setImageBitmap(BitmapFactory.decodeFile(picked.getPath()));
				ApiConfig.initClient().uploadImage(this, picked, new UserInfoAvatarCallback(this));
			}
		} else if (options.size() == 1) {
			startActivityForResult(options.get(0).intent, 2);
		} else {
			new AlertDialog.Builder(this).setAdapter(new SelectorAdapter(this, options),
					new UserInfoOptionSelectListener(this, options)).show();
		}
	}

	private void uploadAvatar() {
		// Acts only if the crop app actually wrote the file; otherwise nothing changes.
		if (tempPicFile.exists()) {
			avatarImage.setImageBitmap(BitmapFactory.decodeFile(tempPicFile.getPath()));
			ApiConfig.initClient().uploadImage(this, tempPicFile, new UserInfoAvatarCallback(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1) {
			new PhotoCheckTask(this).execute();
		} else if (requestCode == 3 || requestCode == 4) {
			// Both gallery codes read the picked URI from data, which must therefore be non-null.
			cropUri = data.getData();
			cropImage();
		} else if (requestCode == 2) {
			uploadAvatar();
		}
	}
}
