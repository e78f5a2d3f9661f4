/*
 * Popup menu with reply, delete and copy entries that are all hidden until their setter supplies a
 * listener and makes them visible. Every click goes through a MenuDismissListener that wraps this
 * popup and the given listener. Each show method first recomputes the two divider lines from which
 * entries are visible, so setters must be called before showing. showCenteredOn measures the
 * content and centres it over an anchor view.
 */
package com.lannorix.fm.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lannorix.fm.R;

public class CommentReplyPopupMenu extends PopupWindow {

    private Context context;
    private View contentView;
    private View replyView;
    private View deleteView;
    private View copyView;

    public CommentReplyPopupMenu(Context context) {
        super(context);
        init(context);
    }

    public CommentReplyPopupMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.menu_comment_reply, null);

        replyView = contentView.findViewById(R.id.comment_reply);
        deleteView = contentView.findViewById(R.id.comment_delete);
        copyView = contentView.findViewById(R.id.comment_copy);

        // Each entry starts with a wrapper that holds no action, so a click still goes through
        // MenuDismissListener before any setter runs.
        replyView.setOnClickListener(wrapListener(null));
        deleteView.setOnClickListener(wrapListener(null));
        copyView.setOnClickListener(wrapListener(null));

        // The menu starts with no entries shown; each setter reveals only its own entry.
        deleteView.setVisibility(View.GONE);
        replyView.setVisibility(View.GONE);
        copyView.setVisibility(View.GONE);

        setContentView(contentView);

        setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
        setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // Not focusable, while outside-touchable with a transparent background set below.
        setFocusable(false);

        setAnimationStyle(R.style.Animation_Fade);
        // A transparent ColorDrawable background, combined with outside touches being enabled.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public final void setReplyListener(View.OnClickListener listener) {
        replyView.setOnClickListener(wrapListener(listener));
        replyView.setVisibility(View.VISIBLE);
    }

    public final void setDeleteListener(View.OnClickListener listener) {
        deleteView.setOnClickListener(wrapListener(listener));
        deleteView.setVisibility(View.VISIBLE);
    }

    public final void setCopyListener(View.OnClickListener listener) {
        copyView.setOnClickListener(wrapListener(listener));
        copyView.setVisibility(View.VISIBLE);
    }

    private void updateDividers() {
        View line1 = contentView.findViewById(R.id.line1);
        View line2 = contentView.findViewById(R.id.line2);
        int v0 = replyView.getVisibility();
        int v1 = deleteView.getVisibility();
        int v2 = copyView.getVisibility();
        // View.VISIBLE is 0 and INVISIBLE and GONE are non-zero, so an OR equals VISIBLE only when
        // every operand is VISIBLE. All three visible show both lines. Reply with delete, or reply
        // with copy, show line1 only. Delete with copy shows line2 only. One entry or none shows
        // no line.
        if ((v0 | v1 | v2) == View.VISIBLE) {
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        } else if ((v0 | v1) == View.VISIBLE) {
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
        } else if ((v0 | v2) == View.VISIBLE) {
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
        } else if ((v1 | v2) == View.VISIBLE) {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
        } else {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener wrapListener(View.OnClickListener listener) {
        return new MenuDismissListener(this, listener);
    }

    public final void showCenteredOn(View anchor) {
        // UNSPECIFIED specs let the content report its natural size before the popup is placed.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthSpec, heightSpec);

        final int w = contentView.getMeasuredWidth();
        final int h = contentView.getMeasuredHeight();
        final int[] screenLocation = new int[2];
        anchor.getLocationOnScreen(screenLocation);
        // Example: an anchor at (100, 400) with width 200 and a 120×60 popup gives x = 100 + 100 -
        // 60 = 140 and y = 400 - 30 = 370, so the popup is centred across the anchor's top edge.
        // This call goes through the override below, so the dividers are updated.
        showAtLocation(anchor, Gravity.NO_GRAVITY, screenLocation[0] + anchor.getWidth() / 2 - w / 2,
                screenLocation[1] - h / 2);
    }

    @Override
    public void showAsDropDown(View anchor) {
        updateDividers();
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        updateDividers();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        updateDividers();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * This four-argument overload exists from API 19.
     */
    @TargetApi(19)
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        updateDividers();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
