/*
 * Holds a Serializable pair of channel lists, each null until its setter runs. The getters return
 * the stored lists themselves, so edits through them change this group.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.ArrayList;

/** Subscribed (hot) and other (normal) channels, as CategorySubscriptionParser reads them. */
public class CategoryGroup implements Serializable {
    private ArrayList<Category> hot;
    private ArrayList<Category> normal;

    public ArrayList<Category> getHot() { return hot; }
    public void setHot(ArrayList<Category> hot) { this.hot = hot; }
    public ArrayList<Category> getNormal() { return normal; }
    public void setNormal(ArrayList<Category> normal) { this.normal = normal; }
}
