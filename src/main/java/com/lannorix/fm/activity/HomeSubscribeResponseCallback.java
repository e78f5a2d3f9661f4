/*
 * Fills the home-subscribe channel list from a category list in both the network-loaded and the
 * success callbacks, which share the same steps. A non-empty result replaces the list, drops four
 * excluded categories and restores the selection, while an empty or null result leaves the old
 * list in place. The adapter is notified in both cases, and nothing happens once the activity is
 * finishing.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Category;

import java.util.ArrayList;

final class HomeSubscribeResponseCallback extends TaskCallback{
    final HomeSubcribeActivity activity;

    HomeSubscribeResponseCallback(HomeSubcribeActivity homeSubcribeActivity) {
        activity = homeSubcribeActivity;
    }

    /**
     * Builds probe categories that hold only the ids 1, 13, 6 and 24; removeAll matches them
     * through Category.equals, so which entries are removed depends on how equals compares
     * categories.
     */
    private void removeExcludedCategories() {
        ArrayList arraylist = new ArrayList();
        Category category = new Category();
        category.setId(1);
        Category category1 = new Category();
        category1.setId(13);
        Category category2 = new Category();
        category2.setId(6);
        Category category3 = new Category();
        category3.setId(24);
        arraylist.add(category);
        arraylist.add(category1);
        arraylist.add(category2);
        arraylist.add(category3);
        activity.channelList.removeAll(arraylist);
    }

    @Override
    public void onFailure(ApiResult apiresult) {
    }

    @Override
    public void onNetworkLoaded(ApiResult apiresult) {
        super.onNetworkLoaded(apiresult);
        if (!activity.isFinishing()) {
            ArrayList arraylist = (ArrayList) apiresult.getData();
            if (arraylist != null && arraylist.size() > 0) {
                activity.channelList.clear();
                activity.channelList.addAll(arraylist);
                removeExcludedCategories();
                // The selection is restored after filtering, so it applies to the final list.
                activity.restoreSelection();
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(ApiResult apiresult) {
        if (!activity.isFinishing()) {
            ArrayList arraylist = (ArrayList) apiresult.getData();
            if (arraylist != null && arraylist.size() > 0) {
                activity.channelList.clear();
                activity.channelList.addAll(arraylist);
                removeExcludedCategories();
                activity.restoreSelection();
            }
            activity.adapter.notifyDataSetChanged();
        }
    }
}
