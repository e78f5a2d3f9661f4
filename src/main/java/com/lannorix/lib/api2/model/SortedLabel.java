/*
 * Pairs a sort key with label text; both fields are package-visible and settable, and the class
 * itself defines no ordering.
 */
package com.lannorix.lib.api2.model;

/**
 * 排序
 *
 */
public final class SortedLabel {
    int sortKey;
    String label;

    public final void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final int getSortKey() {

        return sortKey;
    }

    public final String getLabel() {
        return label;
    }
}
