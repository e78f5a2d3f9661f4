/*
 * Turns a loaded page of hot labels into plain strings and hands them to the search start fragment
 * through setShareHistory. mStartFragment must be a SearchStartFragment for that cast to succeed.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.fragment.SearchStartFragment;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Label;
import com.lannorix.lib.api2.model.PagedList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SearchHotWordsLoadCallback extends TaskCallback {
    final SearchActivity activity;

    SearchHotWordsLoadCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        if(result != null) {
            PagedList page = (PagedList)result.getData();
            List<String> labels = new ArrayList<>();
            Iterator iterator = page.iterator();

            while(iterator.hasNext()) {
                Label label = (Label)iterator.next();
                // A null entry becomes an empty string, so the list keeps one string per label in
                // the same order.
                labels.add(label == null?"":label.getLabel());
            }

            ((SearchStartFragment)this.activity.mStartFragment).setShareHistory(labels);
        }
    }

    @Override
    public final void onFailure(ApiResult result) {
    }
}
