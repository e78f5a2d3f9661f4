/*
 * An ArrayList that also carries page metadata (page index, count, size, total, offset and a
 * more-pages flag), so callers can append later pages and keep the latest page state.
 */
package com.lannorix.lib.api2.model;

import java.util.ArrayList;
import java.util.Collection;

public class PagedList<E> extends ArrayList<E> {
    private int pageCount;  // 总页数
    private int totalCount; // 总个数
    private int pageIndex;  // 当前页
    private int offset;     // 偏移量
    private int pageSize;
    private boolean hasMore;

    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final int getPageCount() {
        return pageCount;
    }

    public final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final boolean getHasMore() {
        return hasMore;
    }

    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Appends as ArrayList does, then, when the source is also a PagedList, takes its hasMore,
     * pageIndex, offset, pageSize and totalCount; pageCount is kept from this list.
     */
    @Override
    public final boolean addAll(Collection<? extends E> collection) {
        boolean b = super.addAll(collection);
        if (collection instanceof PagedList) {
            PagedList<?> p = (PagedList<?>) collection;
            hasMore = p.hasMore;
            pageIndex = p.pageIndex;
            offset = p.offset;
            pageSize = p.pageSize;
            totalCount = p.totalCount;
        }

        return b;
    }

    /**
     * Empties the list and resets the page metadata to zero or false, except offset.
     */
    @Override
    public final void clear() {
        super.clear();
        pageIndex = 0;
        pageSize = 0;
        pageCount = 0;
        hasMore = false;
        totalCount = 0;
    }
}
