/*
 * Shows a single drawable resource stretched to fill a full-size, centred LinearLayout, built in
 * code rather than inflated. A content string and the image's resource id are kept in fields,
 * written to the saved-state bundle and read back in onCreate, so they survive the fragment being
 * recreated.
 */
package com.lannorix.fm.widget;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;

/**
 * the test fragment shows a full-size test graphic
 */
public final class TestFragment extends Fragment {
	
	/**
	 * The default applies when no saved state holds a value.
	 */
	private String content = "???";
	/**
	 * A platform drawable is used when no other resource id has been restored.
	 */
	private int imageResId = android.R.drawable.ic_secure;
	
    @Override
    public final void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
		// restore the test content
        if (savedInstanceState != null && savedInstanceState.containsKey("TestFragment:Content")) {
            // The key must match the one written in onSaveInstanceState.
            content = savedInstanceState.getString("TestFragment:Content");
            
        }
        
        // restore the back ground pic
        if (savedInstanceState != null && savedInstanceState.containsKey("TestFragment:Content_Image")) {
            // The key must match the one written in onSaveInstanceState, and it is checked
            // separately from the content key.
            imageResId = savedInstanceState.getInt("TestFragment:Content_Image");
        }
        
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {	
    	// create the test content
    	TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setText(content);
        text.setTextSize(20 * getResources().getDisplayMetrics().density);
        text.setPadding(20, 20, 20, 20);
        
        // create the graphics component
        ImageView image = new ImageView(getActivity());
        Drawable d = new SoftReference<Drawable>(getActivity().getResources().getDrawable(imageResId)).get();
        image.setImageDrawable(d);
        // FIT_XY stretches the drawable to the view's bounds in both directions, ignoring its
        // aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        
        // Add the image view to the parent layout
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
        
        // The image is the only child of the layout that is returned.
        layout.addView(image);
        
        return layout;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
        // These keys are the ones onCreate checks when it restores the state.
        outState.putString("TestFragment:Content", content);
        outState.putInt("TestFragment:Content_Image", imageResId);
    }
}
