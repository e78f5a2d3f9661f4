package com.lannorix.lib.api2.model;

import java.util.List;

/** 播客主: a podcaster as shown on its home page and in the channel summary. */
public interface Podcaster {
    String getNickName();
    String getAvatarUrl();
    String getImageUrl();
    String getAuthor();
    int getFansCount();
    int getPlayCount();
    boolean getIsFollow();
    boolean getIsVip();
    List<Tag> getTags();
}
