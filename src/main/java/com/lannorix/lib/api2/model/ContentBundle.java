package com.lannorix.lib.api2.model;

/** A system message (FeedParser): its publisher (image) and content (link). */
public class ContentBundle {
    private Image image;
    private Banner link;

    public Image getImage() { return image; }
    public void setImage(Image image) { this.image = image; }
    public Banner getLink() { return link; }
    public void setLink(Banner link) { this.link = link; }
}
