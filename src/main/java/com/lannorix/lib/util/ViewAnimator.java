/*
 * Fade and loading helpers for views. The fades build k objects for the "alpha" property, pass the
 * animation_time_medium integer to c, attach one of the package's listeners through a, and call
 * a() on them. setLoading swaps a view with a progress bar kept in the view's tag, so that
 * repeated calls reuse the same bar.
 */
package com.lannorix.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lannorix.fm.R;

/**
 * View animation helpers
 */
public final class ViewAnimator {

	/**
	 * Cross fade imageview to a new bitmap
	 */
	public static void crossFadeImage(Context context, final ImageView imageView, Bitmap bitmap) {
		if (null == context || null == imageView || null == bitmap) {
			return;
		}
		
		// Alpha goes from 1 down to 0.6. The image swap listener is attached only to this object,
		// and only this one is given the medium time.
		com.a.a.ac fadeOut = com.a.a.k.a(imageView, "alpha", new float[]{1f, 0.6f});
		fadeOut.c(context.getResources().getInteger(R.integer.animation_time_medium));
		fadeOut.a(new ImageSwapListener(imageView, bitmap));
		
		com.a.a.k fadeIn = com.a.a.k.a(imageView, "alpha", new float[]{0.6f, 1f});
		
		com.a.a.c animatorSet = new com.a.a.c(); 
		// The rising object is passed to a and the falling one to b on the c instance before a()
		// is called on it.
		animatorSet.a(fadeIn).b(fadeOut);
		animatorSet.a();
	}
	
	/**
	 * Fade view in
	 */
	public static void fadeIn(Context context, View view) {
		if (null == context || null == view) {
			return;
		}
		
		// Alpha goes from 0 to 1 despite the local name. The listener's b callback makes the view
		// visible.
		com.a.a.ac fadeOut = com.a.a.k.a(view, "alpha", new float[]{0f, 1f});
		fadeOut.c(context.getResources().getInteger(R.integer.animation_time_medium));
		fadeOut.a(new ShowViewListener(view));
		fadeOut.a();
	}
	
	/**
	 * Fade view out
	 */
	public static void fadeOut(Context context, View view) {
		if (null == context || null == view) {
			return;
		}
		
		Log.d("test", "called");

		com.a.a.ac fadeOut = com.a.a.k.a(view, "alpha", new float[]{1f, 0f});
		fadeOut.c(context.getResources().getInteger(R.integer.animation_time_medium));
		// The listener sets INVISIBLE, not GONE, so the view keeps its layout space.
		fadeOut.a(new HideViewListener(view));
		fadeOut.a();
	}
	
	/**
	 * The first call with loading true creates a progress bar with loadingView's layout params and
	 * adds it to loadingView's parent. It stores the bar as a tag under
	 * loadinghelper_progressbar_id, then disables and hides loadingView. Later calls only toggle
	 * visibility. If loadingView has no parent, the first call does nothing.
	 */
	public static void setLoading(Context context, View loadingView, boolean loading) {
		if(null == context || null == loadingView) {
			return;
		}
		
		if(loading) {
			ProgressBar progressBar;
			
			Object object = loadingView.getTag(R.id.loadinghelper_progressbar_id);
			if(null != object && object instanceof ProgressBar) {
				progressBar = (ProgressBar) object;
			} else {
				progressBar = null;
			}
			
			if(null == progressBar) {
				if(null != loadingView.getParent()) {
					ViewGroup parent = (ViewGroup) loadingView.getParent();
					
					if(null != context) {
						progressBar = new ProgressBar(context);
						progressBar.setIndeterminate(true);
						progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.anim_drawable_indeterminate_progressbar));
						
						android.view.ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
						progressBar.setLayoutParams(layoutParams);
						
						if(null != parent) {
							parent.addView(progressBar);
						}
						
						loadingView.setTag(R.id.loadinghelper_progressbar_id, progressBar);
						loadingView.setEnabled(false);
						loadingView.setVisibility(View.INVISIBLE);
					}
				}
			} else {
				loadingView.setEnabled(false);
				loadingView.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
			}
		} else {
			ProgressBar progressBar;
			
			Object object = loadingView.getTag(R.id.loadinghelper_progressbar_id);
			if(null != object && object instanceof ProgressBar) {
				progressBar = (ProgressBar) object;
			} else {
				progressBar = null;
			}
			
			// Turning loading off does nothing unless a progress bar was attached earlier. When
			// one was, the bar becomes GONE and loadingView is re-enabled and shown.
			if(null != progressBar) {
				loadingView.setEnabled(true);
				loadingView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * A view not yet laid out reports 0 height. It is then measured with UNSPECIFIED in both
	 * directions, which gives its natural height without any limit from the parent.
	 */
	public static int measureHeight(View view) {
		int height = view.getHeight();
		if (height <= 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height = view.getMeasuredHeight();
		}
				
		return height;
	}
}
