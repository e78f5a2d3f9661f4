package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.List;

/** A home page column (ColumnListParser) with its items. */
public class Collection2 implements Serializable {
    private int id;
    private String title;
    private String title3;   // type
    private boolean hasMore; // is_fixed
    private String imageUrl;
    private int pageSize;    // column
    private int total;       // row
    private int pageIndex;   // image_width
    private int offset;      // image_height
    private String cursor;   // redirect_words
    private String subtitle; // item_type
    private String link;     // href
    private List<ProgramInfo2> items;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTitle2() { return title3; }
    public void setTitle3(String title3) { this.title3 = title3; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public void setTotal(int total) { this.total = total; }
    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    public int getOffset() { return offset; }
    public void setOffset(int offset) { this.offset = offset; }
    public String getCursor() { return cursor; }
    public void setCursor(String cursor) { this.cursor = cursor; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public List<ProgramInfo2> getItems() { return items; }
    public void setItems(List<ProgramInfo2> items) { this.items = items; }
}
