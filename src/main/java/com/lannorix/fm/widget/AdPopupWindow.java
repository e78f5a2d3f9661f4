/*
 * Full-width, content-height popup inflated from layout_ad_popup, with a text view and a close
 * view whose click handlers come from the caller through two setters. Each listener is stored in a
 * field and attached when it is set. Passing null stores null but leaves the listener that was
 * already attached on the view.
 */
package com.lannorix.fm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannorix.fm.R;

public class AdPopupWindow extends PopupWindow {

    private Context context;
    private View contentView;
    private TextView adTextView;
    private View closeView;

    private View.OnClickListener textClickListener;
    private View.OnClickListener closeClickListener;

    public AdPopupWindow(Context context) {
        super(context);
        init(context);
    }

    public AdPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.layout_ad_popup, null);

        adTextView = (TextView) contentView.findViewById(R.id.ad_text);
        closeView = contentView.findViewById(R.id.ad_close);


        // In the constructor path both listener fields are still null here, so these branches
        // attach nothing; the setters do the attaching.
        if(textClickListener != null) {
            adTextView.setOnClickListener(textClickListener);
        }

        if(closeClickListener != null) {
            closeView.setOnClickListener(closeClickListener);
        }


        setContentView(contentView);

        // MATCH_PARENT width and WRAP_CONTENT height make the popup span the width and grow only
        // to fit its content.
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
    }

    public final void setTextClickListener(View.OnClickListener textClickListener) {
        this.textClickListener = textClickListener;
        if(this.textClickListener != null) {
            adTextView.setOnClickListener(this.textClickListener);
        }
    }

    public final void setCloseClickListener(View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
        if(this.closeClickListener != null) {
            closeView.setOnClickListener(this.closeClickListener);
        }
    }


}
