/*
 * Builds the server-driven rows of the settings page. On success it clears itemsFormNetLayout,
 * then inflates one single-text row per non-null Link. Each row gets the link's title and a
 * SettingItemClickListener carrying that link. Failures leave the layout as it was.
 */
package com.lannorix.fm.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Link;

import java.util.ArrayList;
import java.util.Iterator;

final class SettingItemsCallback extends TaskCallback {
    final SettingFragment fragment;

    SettingItemsCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        if(result != null) {
            ArrayList<Link> links = (ArrayList<Link>)result.getData();
            // Cleared before the null check, so a success with null data empties the section,
            // while a null result leaves it untouched.
            fragment.itemsFormNetLayout.removeAllViews();
            if(links != null) {
                Iterator<Link> iter = links.iterator();
                while(iter.hasNext()) {
                    Link item = iter.next();
                    if(item != null) {
                        // With a null root the row's XML layout params are dropped, and addView
                        // supplies default ones.
                        View view = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.layout_setting_item_signle_text, null);
                        ((TextView)view.findViewById(R.id.item_text)).setText(item.getTitle());
                        view.setOnClickListener(new SettingItemClickListener(this, item));
                        fragment.itemsFormNetLayout.addView(view);
                    }
                }

            }
        }
    }

    @Override
    public final void onFailure(ApiResult result) {
    }
}
