/*
 * Extends Program2 with banner display fields; id, title, summary, rank, equality by id and title
 * cleanup come from Program2.
 */
package com.lannorix.lib.api2.model;

public final class ProgramInfo2 extends Program2 {
    private int position;
    private String subtitle;
    private int count;
    private int total;
    private boolean flag;
    private String cover;
    private String banner;
    private String caption;
    private String imageUrl;

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** describe */
    public final String getDescription() {
        // The description is the banner string, so setBanner also changes getDescription.
        return banner;
    }

    /** A banner holds no track list. */
    public final java.util.List<Track> getTracks() {
        // Always null, so callers must handle a missing track list.
        return null;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * extra is package-private with no setter here, so only code in this package can assign it; it
     * is null until then.
     */
    Object extra;
    public final Object getExtra() {
        return extra;
    }

    /**
     * count, flag, caption and total have setters but no getters in this class, so their values
     * are only stored.
     */
    public final void setCount(int count) {
        this.count = count;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    public final String getCover() {
        return cover;
    }

    public final void setCover(String cover) {
        this.cover = cover;
    }

    public final String getBanner() {
        return banner;
    }

    public final void setBanner(String banner) {
        this.banner = banner;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    public final void setTotal(int total) {
        this.total = total;
    }
}
