/*
 * Shows one image, loaded from the URL in the "userHeaderUrl" extra, with a placeholder drawable
 * while it loads. The same ImageShowerBackClickListener is set on the image and on its parent
 * view, so a tap on either reaches it. The action bar gets a title and back button and is then
 * hidden.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.lib.api2.task.ImageLoader;

public class ImageShowerActivity extends BaseStatActivity implements View.OnClickListener {
	private String imageUrl;
	private ImageView imageView;
	private DTActionBar actionBar;
	private ImageLoader.ImageDisplayOptions displayOptions;
	private View.OnClickListener clickListener = new ImageShowerBackClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		displayOptions = new ImageLoader.ImageDisplayOptions(R.drawable.ic_track_default, AdConfig.adHeightTiny);
		Intent intent = getIntent();
		// Without an intent, imageUrl stays null and is passed to the loader as is.
		if (intent != null) {
			imageUrl = intent.getStringExtra("userHeaderUrl");
		}
		setContentView(R.layout.activity_userimager);
		imageView = (ImageView) findViewById(R.id.user_imager);
		imageView.setOnClickListener(clickListener);
		ViewParent parent = imageView.getParent();
		// getParent returns a ViewParent, which need not be a View, so the cast is guarded.
		if(parent != null && parent instanceof View){
			((View) parent).setOnClickListener(clickListener);
		}
		
		ImageLoader.displayImage(imageUrl, imageView, displayOptions);

		actionBar = (DTActionBar) findViewById(R.id.header);
		actionBar.setTitle((CharSequence) "用户头像");
		actionBar.setOptionMinorButton(new DTActionBar.ButtonContent("返回", BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back)),
				new ImageShowerCloseClickListener(ImageShowerActivity.this));
		actionBar.setVisibility(View.GONE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		// Only the image's id finishes the activity; any other source is ignored.
		switch (view.getId()) {
		case R.id.user_imager:
			finish();
			break;

		default:
			break;
		}
	}

}
