/*
 * Opens one server-supplied settings link. It builds WebViewParams from the Link's URL and title,
 * turns on setNetTitleEnable, and starts WebViewActivity from the settings fragment reached
 * through the parent callback.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.activity.WebViewActivity;
import com.lannorix.lib.api2.model.Link;

final class SettingItemClickListener implements View.OnClickListener {
    final SettingItemsCallback parent;
    final Link item;

    SettingItemClickListener(SettingItemsCallback parent, Link item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        WebViewActivity.WebViewParams param = new WebViewActivity.WebViewParams(this.item.getUrl(), this.item.getTitle());
        param.setNetTitleEnable(true);
        WebViewActivity.start(this.parent.fragment.getActivity(), param);
    }
}
