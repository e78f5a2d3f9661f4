/*
 * Inflates placeholder views for a pull-to-refresh list. One is a no-network view that runs the
 * caller's listener on tap and becomes the list's empty view; the other is an image-and-hint view
 * that is handed back to the caller.
 */
package com.lannorix.lib.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * Views used to indicate that a list is empty.
 */
public final class ListEmptyViews {

    /**
     * 只有网络为空时候才会显示并且进行点击请求操作
     */
    public static void showNoNetwork(Context context, PullToRefreshAdapterViewBase<?> ptr,
            View.OnClickListener onClickListener) {
        View netView = LayoutInflater.from(context).inflate(R.layout.no_netconnect, null);
        // The view is attached to the list's parent only when that parent is a ViewGroup;
        // otherwise it is just set as the empty view.
        if (ptr.getParent() != null && ptr.getParent() instanceof ViewGroup) {
            ((ViewGroup) ptr.getParent()).addView(netView);
        }
        ptr.setEmptyView(netView);
        // Tapping anywhere on the no-network view runs the caller's listener, for example a retry
        // request.
        netView.setOnClickListener(onClickListener);

    }

    public static View showEmpty(Context context, PullToRefreshAdapterViewBase<?> ptr, int id,
            String hint) {
        View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_layout, null);
        final ImageView imageIv = (ImageView) emptyView.findViewById(R.id.empty_imag);
        final TextView hintTv = (TextView) emptyView.findViewById(R.id.empty_text);
        imageIv.setImageResource(id);
        hintTv.setText(hint);
        // Unlike showNoNetwork, this never calls setEmptyView, so the caller decides how to use
        // the returned view.
        if (ptr.getParent() != null && ptr.getParent() instanceof ViewGroup) {
            ((ViewGroup) ptr.getParent()).addView(emptyView, new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        }
        return emptyView;

    }

}
