/*
 * Handles a click on a home page row's 'more' link. It opens the collection's link through
 * UrlRouter together with the collection title. It then records a recommend_more_click event
 * tagged "home page", with the collection id as its only key.
 */
package com.lannorix.fm.adapters;

import android.view.View;

import com.lannorix.lib.api2.model.Collection2;
import com.lannorix.lib.util.UrlRouter;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;
import java.util.List;

//点击跳转
final class HomePageClickListener implements View.OnClickListener {

    final Collection2 item;
    final HomePageAdapter adapter;

    HomePageClickListener(HomePageAdapter adapter, Collection2 item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        UrlRouter.getInstance();
        UrlRouter.openUrl(adapter.context, item.getLink(), item.getTitle());

        //统计运营数据
        List<String> keys = new ArrayList<String>();
        keys.add(item.getId() + "");
        EventTracker.recordEvent(adapter.context, "home page", "recommend_more_click", keys);
    }
}
