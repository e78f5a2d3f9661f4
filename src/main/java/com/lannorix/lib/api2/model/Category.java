/*
 * Holds one channel with its optional child programs. It is Serializable, and its equality and
 * hash use only the id. So two instances with the same id match in lists, sets and maps whatever
 * their names or children hold.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.ArrayList;

/** 频道/分类 */
public class Category implements Serializable {
    private int id;
    private String name;   // title
    private String title;  // image_url
    private int order;     // type
    private int count;     // display_order
    private String icon;
    /**
     * Starts false, and no method here sets it.
     */
    private boolean hidden;
    /**
     * Null until setChildren runs; the getter hands out the stored list itself, so changes through
     * it show up here.
     */
    private ArrayList<Program2> children;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public boolean isHidden() { return hidden; }
    public ArrayList<Program2> getChildren() { return children; }
    public void setChildren(ArrayList<Program2> children) { this.children = children; }

    /** Equal by id: HomeSubscribeResponseCallback removes categories through bare id-only ones. */
    @Override public boolean equals(Object o) { return o instanceof Category && ((Category) o).id == id; }
    /**
     * Hashing the id alone keeps hashCode consistent with equals: equal ids give equal hashes, as
     * HashSet and HashMap require.
     */
    @Override public int hashCode() { return id; }
}
