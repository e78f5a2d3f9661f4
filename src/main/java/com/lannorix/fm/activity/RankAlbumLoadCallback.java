/*
 * Loads pages of the subscription-ranking albums for RankActivity. A non-empty page with code 0 is
 * appended to albums, which is cleared first when subscribePage is 1. The counter advances while
 * more data exists, and the end handlers run once it passes five or no more data remains. Failure
 * swaps in the no-network view only when nothing is loaded yet.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PagedList;

final class RankAlbumLoadCallback extends TaskCallback {
    final RankActivity activity;

    RankAlbumLoadCallback(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        if((this.activity != null && !this.activity.isFinishing()) && result.getCode() == 0) {
            PagedList page = (PagedList)result.getData();
            // A null or empty page changes nothing: the list, the counter and the no-network and
            // content views all keep their current state.
            if(page != null && page.size() > 0) {
                if(this.activity.subscribePage == 1) {
                    this.activity.albums.clear();
                }

                this.activity.albums.addAll(page);
                this.activity.subscribeAdapter.notifyDataSetChanged();
                if(page.getHasMore()) {
                    // Example: when the fifth page loads with more remaining, subscribePage
                    // becomes 6, so refresh is completed and onSubscribeEnd runs without
                    // onLoadFinished.
                    ++this.activity.subscribePage;
                    // paging stops after five pages
                    if(this.activity.subscribePage > 5) {
                        this.activity.subscribeList.onRefreshComplete();
                        RankActivity.onSubscribeEnd(this.activity);
                    }
                } else {
                    RankActivity.onSubscribeEnd(this.activity);
                    RankActivity.onLoadFinished(this.activity);
                }

                this.activity.noNetView.setVisibility(4);
                this.activity.contentView.setVisibility(0);
            }

        }
    }

    @Override
    public final void onFinished(ApiResult result) {
        this.activity.subscribeList.onRefreshComplete();
        this.activity.progressBar.setVisibility(4);
    }

    @Override
    public final void onFailure(ApiResult result) {
        // A failure on a later page keeps the already loaded albums on screen, because the content
        // is swapped for the no-network view only when albums is null or empty.
        if(this.activity.albums == null || this.activity.albums.size() == 0) {
            this.activity.noNetView.setVisibility(0);
            this.activity.contentView.setVisibility(4);
        }

    }
}
