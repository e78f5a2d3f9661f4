/*
 * Animates programmatic progress changes. setProgress builds an ac from the current progress to
 * the requested one, gives it the platform medium animation duration and an accelerate-decelerate
 * interpolator, attaches a SeekBarUpdateListener holding the target, and calls a() on it. The bar
 * also registers itself as the base SeekBar's listener and relays those callbacks to the client
 * listener kept in changeListener.
 */
package com.lannorix.fm.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.SeekBar;

import com.a.a.ac;

public class SmoothSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
	
	private Context context;
	private ac animator;
	boolean animating = true;
	private OnSeekBarChangeListener changeListener;

	// Used by the animation listener to apply each animated value.
	static void applyAnimatedProgress(SmoothSeekBar bar, int progress) {
		bar.setProgressImmediately(progress);
	}

	public SmoothSeekBar(Context context) {
		super(context);
		this.context = context;
	}

	public SmoothSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public SmoothSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SmoothSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
	}
	
	/**
	 * Keeps the client's listener and installs this bar as the real one, so every callback passes
	 * through the overrides below. Until this is called, the base bar has no listener at all.
	 */
	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		changeListener = l;
		super.setOnSeekBarChangeListener(this);
	}

	@Override
	public void setProgress(int progress) {
		final int prevProgress = getProgress();
		// Any earlier ac gets three calls and is then dropped, so a new ac replaces it and starts
		// from whatever progress the bar shows now.
		if (animator != null) {
			animator.b();
			animator.j();
			animator.c();
			animator = null;
			animating = true;
		}
		animator = ac.b(new int[]{prevProgress, progress});
		animator.c(getResources().getInteger(android.R.integer.config_mediumAnimTime));
		animator.a(new AccelerateDecelerateInterpolator());
		animator.a(new SeekBarUpdateListener(this,progress));
		animator.a();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser || animating) {
			if (changeListener != null) {
				changeListener.onProgressChanged(seekBar, progress, fromUser);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (changeListener != null) {
			changeListener.onStartTrackingTouch(seekBar);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (changeListener != null) {
			changeListener.onStopTrackingTouch(seekBar);
		}
	}

	/**
	 * Calls the base setProgress directly, because going through the override would build another
	 * ac for every value applied.
	 */
	private void setProgressImmediately(int progress) {
		super.setProgress(progress);
	}
}
