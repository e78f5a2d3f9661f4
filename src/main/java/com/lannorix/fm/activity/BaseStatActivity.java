/*
 * Base activity that ties statistics and the ActivityStack into the lifecycle. onCreate pushes the
 * activity onto the stack and onDestroy pops it. onResume and onPause notify StatService and
 * EventTracker of entering and leaving. It also swallows the menu and search keys, and the home
 * item finishes the activity.
 */
package com.lannorix.fm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.baidu.mobstat.StatService;
import com.lannorix.fm.ActivityStack;
import com.lannorix.statistics.EventTracker;

/**
 * 父类Activity，统计百度和友盟使用
 */
abstract class BaseStatActivity extends Activity {
	
	/**
	 * Simple name of the concrete subclass, not of this base class.
	 */
	final String tag = getClass().getSimpleName();
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true for menu and search consumes both key events, so they never reach
		// super.dispatchKeyEvent.
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_MENU:
				return true;
			case KeyEvent.KEYCODE_SEARCH:
				return true;
			default:
				return super.dispatchKeyEvent(event);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		com.umeng.message.g.a(getApplicationContext()).g();
		ActivityStack.getInstance();
		ActivityStack.pushActivity(this);
		com.umeng.a.f.a();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.f.b(this);
		StatService.onResume(this);
		EventTracker.trackEnter(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.f.a(this);
		StatService.onPause(this);
		EventTracker.trackExit(this);
	}
	
	@Override
	protected void onDestroy() {
		ActivityStack.getInstance();
		ActivityStack.popActivity(this);
		super.onDestroy();
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return super.onMenuItemSelected(featureId, item);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Close the activity
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
