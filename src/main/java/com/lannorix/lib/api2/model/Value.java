package com.lannorix.lib.api2.model;

/**
 * A home feed item (JsonParsers.parseFeedItems): a Payload whose code is the item type, message the
 * title (key), link the image (type) and data the album, track or web address.
 */
public class Value extends Payload {
    public void setKey(String key) { setMessage(key); }
    public String getType() { return getLink(); }
    public void setType(String type) { setLink(type); }
    public <T> T getPayload() { return getData(); }
    public void setPayload(Object payload) { setData(payload); }
}
