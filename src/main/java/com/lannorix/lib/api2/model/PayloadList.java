package com.lannorix.lib.api2.model;

/** The desktop folder's paged list (PagedFeedParser). */
public class PayloadList extends PagedList<Payload> {
    public boolean hasMore() {
        return getHasMore();
    }
}
