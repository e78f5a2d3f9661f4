/*
 * Runs the delayed steps that FloatWindowView2 schedules after each touch. Message 2 starts the
 * view's fade animation on its icon. Message 1, sent once the fade has finished, swaps the icon
 * for a translucent drawable, so the icon stays dim after the animation ends and the view returns
 * to full alpha.
 */
package com.lannorix.fm.widget;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.lannorix.fm.R;

/**
 * Handler for FloatWindowView2 that fades the icon and switches it to the translucent image
 *
 */
final class FloatWindowHandler2 extends Handler {
    final FloatWindowView2 floatView;
	
	FloatWindowHandler2(FloatWindowView2 floatView) {
		this.floatView = floatView;
	}

	@SuppressWarnings("deprecation")
    @Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Drawable drawable = floatView.getResources().getDrawable(R.drawable.ic_float_window_icon_alpha);
			floatView.img1.setImageDrawable(drawable);

			break;
		case 2: 
			if (floatView.img1 != null) {
				floatView.img1.startAnimation(floatView.alphaAnimation1);
			}


		default:
			break;
		}
	}
}
