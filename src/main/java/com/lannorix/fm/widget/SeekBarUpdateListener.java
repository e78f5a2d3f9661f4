/*
 * Callback that links an animation source to a SmoothSeekBar. On each update it reads the current
 * value, marks the bar as animating when that value equals the target given at construction, and
 * pushes the value to the bar through SmoothSeekBar.applyAnimatedProgress.
 */
package com.lannorix.fm.widget;

import com.a.a.ac;

final class SeekBarUpdateListener implements ac.b_2 {
	SeekBarUpdateListener(SmoothSeekBar seekBar, int targetValue) {
		this.seekBar = seekBar;
		this.targetValue = targetValue;
	}

	@Override
	public final void a(ac animation) {
		// The value returned by g() is unboxed as an Integer, so the source must deliver Integer
		// values or the cast fails.
		int value = (Integer) animation.g();
		if (value == targetValue) {
			// animating is true only on the update whose value equals targetValue; every other
			// value resets it to false.
			seekBar.animating = true;
		} else {
			seekBar.animating = false;
		}

		SmoothSeekBar.applyAnimatedProgress(seekBar, value);

	}

	final SmoothSeekBar seekBar;
	final int targetValue;
}
