/*
 * Holds one page of a shelf view: its own page index and size plus three paged lists, namely
 * banners of ContentBundle entries and pinned and section entries of Detail.
 */
package com.lannorix.lib.api2.model;

public final class ShelfData {
    private int pageIndex;
    private int pageSize;
    /**
     * Each list carries its own PagedList metadata, which is separate from pageIndex and pageSize
     * here and is not kept in step by this class.
     */
    private PagedList<ContentBundle> banners;
    private PagedList<Detail> pinned;
    private PagedList<Detail> sections;

    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final PagedList<Detail> getSections() {
        return sections;
    }

    public final void setSections(PagedList<Detail> sections) {
        this.sections = sections;
    }

    public final PagedList<Detail> getPinned() {
        return pinned;
    }

    public final void setPinned(PagedList<Detail> pinned) {
        this.pinned = pinned;
    }

    public final PagedList<ContentBundle> getBanners() {
        return banners;
    }

    public final void setBanners(PagedList<ContentBundle> banners) {
        this.banners = banners;
    }
}
