/*
 * Wraps a titled list of items with a count that the constructor takes as given, so the count need
 * not equal items.size().
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 泛型列表
 */
public final class ItemList<T> implements Serializable{
    private int count;
    private String title;
    private List<T> items = new ArrayList<T>();

    /**
     * The constructor replaces the default empty list, so passing null leaves items null.
     */
    public ItemList(int count, String title, List<T> items) {
        this.count = count;
        this.title = title;
        this.items = items;
    }

    public final int getCount() {
        return count;
    }

    public final String getTitle() {
        return title;
    }

    public final List<T> getItems() {
        return items;
    }

    public final void setItems(List<T> items) {
        this.items = items;
    }
}
