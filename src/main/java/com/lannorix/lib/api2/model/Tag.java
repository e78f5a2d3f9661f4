package com.lannorix.lib.api2.model;

import java.io.Serializable;

/** 标签 with setters: a Label whose code is the tag id. */
public class Tag extends Label implements Serializable {
    public Tag() {
        super(0, null);
    }

    public int getId() { return code; }
    public void setId(int id) { this.code = id; }
    public String getName() { return label; }
    public void setName(String name) { this.label = name; }
}
