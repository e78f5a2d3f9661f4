/*
 * Builds, in code, a full-width popup bar with a tappable text view on the left and an image view
 * on the right. The owner fills the text, icons, background and click handlers through the setters
 * after construction. The popup adds no behavior of its own to either click.
 */
package com.lannorix.fm.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The bottom bar of the program list's edit mode: "select all" on the left, delete on the right.
 */
public class ProgramDeletePopupWindow extends PopupWindow {
    private final TextView selectAllView;
    private final ImageView deleteView;

    public ProgramDeletePopupWindow(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF2F2F2);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        selectAllView = new TextView(context);
        selectAllView.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is in raw pixels, not dp, so the touch area's size changes with screen density.
        selectAllView.setPadding(24, 24, 24, 24);
        // Width 0 with weight 1 on both children splits the bar's width equally between them,
        // whatever their content.
        bar.addView(selectAllView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        deleteView = new ImageView(context);
        deleteView.setPadding(24, 24, 24, 24);
        bar.addView(deleteView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // A PopupWindow gets no size from its content view, so width and height are set here.
        // MATCH_PARENT stretches the bar across the window it is shown over, and WRAP_CONTENT lets
        // the padded children decide the height.
        setContentView(bar);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public final void setSelectAllText(String text) {
        selectAllView.setText(text);
    }

    public final void setSelectAllIcon(int resId) {
        // Puts the drawable at the text's left, sized to its intrinsic bounds. The zeros leave the
        // other sides empty, and a resId of 0 also removes the left icon.
        selectAllView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public final void setDeleteIcon(int resId) {
        deleteView.setImageResource(resId);
    }

    public final void setDeleteBackground(int resId) {
        deleteView.setBackgroundResource(resId);
    }

    public final void setSelectAllListener(View.OnClickListener listener) {
        selectAllView.setOnClickListener(listener);
    }

    public final void setDeleteListener(View.OnClickListener listener) {
        deleteView.setOnClickListener(listener);
    }
}
