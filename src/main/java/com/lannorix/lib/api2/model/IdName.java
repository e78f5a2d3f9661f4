/*
 * Holds a long id and a display name, 0 and null until the setters run.
 */
package com.lannorix.lib.api2.model;

/** 子分类: id and title (AlbumTitleListParser). */
public class IdName {
    private long id;
    private String name;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
