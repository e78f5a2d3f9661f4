/*
 * Extends Program2 with a topic's counters, a second summary and an image URL, all as plain fields
 * with getters and setters.
 */
package com.lannorix.lib.api2.model;

/** 话题 (topic): JsonParsers.parseTopic. */
public class Program extends Program2 {
    private int size;      // album_id
    private int count;     // album_num
    private String summary2; // describe
    private String imageUrl;
    /**
     * The int counters start at 0; nothing here rejects negative values.
     */
    private int likes;     // comment_num
    private int rating;    // concern_num

    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public String getSummary2() { return summary2; }
    public void setSummary2(String summary2) { this.summary2 = summary2; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public int getLikes() { return likes; }
    public void setLikes(int likes) { this.likes = likes; }
    public int getRating() { return rating; }
    public void setRating(int rating) { this.rating = rating; }
}
