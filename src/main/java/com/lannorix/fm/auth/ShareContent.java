/*
 * Holds the mutable values that one share reads: display text, a content type, title, summary,
 * audio, jump and cover URLs, and a thumbnail bitmap. ShareItemClickListener and the WeChat
 * threads read these values per platform, and they may overwrite the text, title, action URL and
 * thumbnail before sending. Equality and hashing cover every field except text, so two instances
 * that differ only in text compare equal and hash alike.
 */
package com.lannorix.fm.auth;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * shareContent.text is used to display share text in share platform like sina
 * weibo. shareContent.imageUrl is the cover of album. shareContent.dataurl is
 * the download URL of audio in network.
 *
 */
public final class ShareContent implements Serializable {
    
    public enum ContentType {
        /**
         * 音频
         */
        audio,
        /**
         * 仅仅文字
         */
        text,
        /**
         * 图文
         */
        imageText
    }
    
    /**
     * 显示在文本框中的文字
     */
    private String text;
    /**
     * There is no getter for this field, and within this class only hashCode and equals read it.
     */
    private ContentType contentType;
    private String title;// 音频标题 分享到QQ时为标题
    private String summary;// 专辑名字
    private String dataUrl;// 传分享的歌曲链接
    private String actionUrl;// 跳转链接
    private String imageUrl;// 专辑图片url
    /**
     * The WeChat share threads store the launcher icon here when it is null, so later shares from
     * the same content see that icon. The Weibo path compresses it to fit its thumbnail size
     * limit.
     */
    private Bitmap thumbnail;// 缩略图
    
    /**
     * Every field starts as null until a setter fills it.
     */
    public ShareContent() {
        
    }
    
    public String getText() {
        return text;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }
    
    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }
    
    /**
     * @param title
     *            the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getSummary() {
        return summary;
    }
    
    public void setSummary(String summary) {
        this.summary = summary;
    }
    
    public String getDataUrl() {
        return dataUrl;
    }
    
    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }
    
    public String getActionUrl() {
        return actionUrl;
    }
    
    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
    
    public String getImageUrl() {
        return imageUrl;
    }
    
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    
    public Bitmap getThumbnail() {
        return thumbnail;
    }
    
    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
    
    @Override
    public int hashCode() {
        // Folds seven fields into the usual multiply-by-31 accumulation, and a null field adds 0.
        // text is left out so the result matches equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((dataUrl == null) ? 0 : dataUrl.hashCode());
        result = prime * result + ((thumbnail == null) ? 0 : thumbnail.hashCode());
        result = prime * result + ((summary == null) ? 0 : summary.hashCode());
        result = prime * result + ((imageUrl == null) ? 0 : imageUrl.hashCode());
        result = prime * result + ((actionUrl == null) ? 0 : actionUrl.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + ((contentType == null) ? 0 : contentType.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        // The identity check comes first; then null and non-ShareContent arguments are rejected.
        // Because the class is final, instanceof admits only ShareContent.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ShareContent)) {
            return false;
        }
        ShareContent other = (ShareContent)obj;
        // This pattern repeats for each nullable field: two nulls match, a single null fails, and
        // otherwise the field's equals decides.
        if (dataUrl == null) {
            if (other.dataUrl != null) {
                return false;
            }
        } else if (!dataUrl.equals(other.dataUrl)) {
            return false;
        }
        if (thumbnail == null) {
            if (other.thumbnail != null) {
                return false;
            }
        } else if (!thumbnail.equals(other.thumbnail)) {
            return false;
        }
        if (summary == null) {
            if (other.summary != null) {
                return false;
            }
        } else if (!summary.equals(other.summary)) {
            return false;
        }
        if (imageUrl == null) {
            if (other.imageUrl != null) {
                return false;
            }
        } else if (!imageUrl.equals(other.imageUrl)) {
            return false;
        }
        if (actionUrl == null) {
            if (other.actionUrl != null) {
                return false;
            }
        } else if (!actionUrl.equals(other.actionUrl)) {
            return false;
        }
        if (title == null) {
            if (other.title != null) {
                return false;
            }
        } else if (!title.equals(other.title)) {
            return false;
        }
        // Enum constants are single instances, so != compares them exactly, and null matches only
        // null.
        if (contentType != other.contentType) {
            return false;
        }
        return true;
    }
    
}
