/*
 * Puts a now-playing button at the right of a DTActionBar. The constructor captures the bar, its
 * context and the application's player engine. refreshPlayingButton then builds an animated
 * spinner for a playing player and a still image button otherwise, each with its own click
 * listener taking this helper, and installs one of them as the bar's custom menu. When no player
 * is loaded, the bar gets the TEXT_MAJOR menu button with null arguments.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.lib.player.PlayerEngine;

/**
 * 在操作条右上角显示播放按钮
 */
public final class PlayingActionBarHelper {
	
	/**
	 * 标题
	 */
	String title;
	
	/**
	 * 控件引用
	 */
	private DTActionBar actionBar;
	/**
	 * 播放引擎
	 */
	private PlayerEngine player = null;
	
	/**
	 * 操作条所在的 Context
	 */
	Context context;

	/**
	 * A null bar fails at once with RuntimeException; the player is read only here, so later
	 * refreshes use this same engine.
	 */
	public PlayingActionBarHelper(DTActionBar actionBar, String title) {
		if (null == actionBar) {
			throw new RuntimeException("ActionBarHelper actionBar cant is null");
		}
		
		this.actionBar = actionBar;
		this.title = title;
		context = actionBar.getContext();
		player = LannoRixApplication.getInstance().getPlayerControllerImpl();
	}

	public final void refreshPlayingButton() {
		if (player != null && player.isLoaded()) {
			// 在actionbar显示播放按钮
			
			// 播放中显示动画按钮
			RelativeLayout.LayoutParams playingLayoutParams = null;
			// Dimensions come back as floats and are truncated to whole pixels; e.g. 48.7 becomes
			// 48.
			playingLayoutParams = new RelativeLayout.LayoutParams(Float.valueOf(
					context.getResources().getDimension(R.dimen.action_bar_imagebutton_width)).intValue(),
					RelativeLayout.LayoutParams.MATCH_PARENT);

			int padding = Float.valueOf(context.getResources().getDimension(
					R.dimen.action_bar_imagebutton_padding)).intValue();

			ProgressBar imageProgressView = null;
			imageProgressView = new ProgressBar(context);

			imageProgressView.setPadding(padding, padding, padding, padding);

			// 设置播放按钮属性
			imageProgressView.setLayoutParams(playingLayoutParams);
			// Indeterminate mode lets the frame drawable animate without any progress value.
			imageProgressView.setIndeterminate(true);

			Drawable progressDrawable = context.getResources().getDrawable(
					R.drawable.anim_frame_playing_actionbar);
			imageProgressView.setIndeterminateDrawable(progressDrawable);
			imageProgressView.setOnClickListener(new NavPlayingClickListener(this));

			ImageButton imagePlayingView = null;
			RelativeLayout.LayoutParams playingImageLayoutParams = new RelativeLayout.LayoutParams(
					Float.valueOf(context.getResources().getDimension(R.dimen.action_bar_imagebutton_width))
					.intValue(), RelativeLayout.LayoutParams.MATCH_PARENT);
			
			// 未播放时显示图片按钮
			imagePlayingView = new ImageButton(context);
			imagePlayingView.setPadding(padding, padding, padding, padding);
			
			// 设置播放按钮属性
			imagePlayingView.setLayoutParams(playingImageLayoutParams);
			imagePlayingView.setImageResource(R.drawable.ic_actionbar_playing10);
			
			// 透明背景
			imagePlayingView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			imagePlayingView.setOnClickListener(new PlayingNavClickListener(this));
			
			// Both views are built on every loaded refresh, but only one is installed: playing
			// selects the spinner, and loaded but not playing selects the image.
			if (player.isPlaying()) {
				actionBar.setCustomMenuView(imageProgressView);
			} else {
				actionBar.setCustomMenuView(imagePlayingView);
			}
			
			actionBar.showCustomMenu();
		} else {
			actionBar.setMenuButton(DTActionBar.MenuMode.TEXT_MAJOR, null, null);
		}
	}
}
