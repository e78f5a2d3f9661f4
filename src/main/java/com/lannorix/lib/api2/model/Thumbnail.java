/*
 * Holds one comment record: id, text, time string, and two flags for ownership and read state,
 * both false until set. It is Serializable.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

/** A comment (JsonParsers.parseComment): its id, text and time. */
public class Thumbnail implements Serializable {
    private int id;
    private String text;
    private boolean owner;   // is_owner
    /**
     * Kept as the given string; nothing here parses or orders it.
     */
    private String time;
    private boolean read;    // has_read

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public boolean isOwner() { return owner; }
    public void setOwner(boolean owner) { this.owner = owner; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public boolean isRead() { return read; }
    public void setRead(boolean read) { this.read = read; }
}
