/*
 * Describes one column: its identity, layout (column and row counts, image size), redirect text,
 * link and item list. It is Serializable, and every value is stored as given. Nothing here checks
 * that the counts and sizes are positive, or that the number of items fits the layout.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.List;

/** A home page column (ColumnListParser) with its items. */
public class Collection2 implements Serializable {
    private int id;
    private String title;
    /**
     * A String, so code that branches on it compares text, unlike the int type fields of Track or
     * Banner.
     */
    private String type;
    private boolean fixed;   // is_fixed
    private String imageUrl;
    private int columnCount; // column
    private int rowCount;    // row
    /**
     * Width and height are plain ints with no unit fixed here; only together do they give the
     * image's shape.
     */
    private int imageWidth;
    private int imageHeight;
    private String redirectWords;
    private String itemType;
    private String link;     // href
    /**
     * Null until setItems runs; the getter returns the stored list itself, not a copy.
     */
    private List<ProgramInfo2> items;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public void setFixed(boolean fixed) { this.fixed = fixed; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    /**
     * No check ties this count to the item list; a count of 0 or less is stored as given.
     */
    public int getColumnCount() { return columnCount; }
    public void setColumnCount(int columnCount) { this.columnCount = columnCount; }
    public void setRowCount(int rowCount) { this.rowCount = rowCount; }
    public int getImageWidth() { return imageWidth; }
    public void setImageWidth(int imageWidth) { this.imageWidth = imageWidth; }
    public int getImageHeight() { return imageHeight; }
    public void setImageHeight(int imageHeight) { this.imageHeight = imageHeight; }
    public String getRedirectWords() { return redirectWords; }
    public void setRedirectWords(String redirectWords) { this.redirectWords = redirectWords; }
    public String getItemType() { return itemType; }
    public void setItemType(String itemType) { this.itemType = itemType; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public List<ProgramInfo2> getItems() { return items; }
    public void setItems(List<ProgramInfo2> items) { this.items = items; }
}
