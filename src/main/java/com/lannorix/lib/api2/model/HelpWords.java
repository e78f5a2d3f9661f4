/*
 * Pairs an image URL with a line of text and compares instances by value.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public final class HelpWords implements Serializable{
    private String imageUrl;
    private String words;

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getWords() {
        return words;
    }

    public final void setWords(String words) {
        this.words = words;
    }

    @Override
    public final String toString() {
        return "HelpWords{" +
                "imageUrl='" + imageUrl + '\'' +
                ", words='" + words + '\'' +
                '}';
    }

    /**
     * Equal when o is exactly a HelpWords and both fields match, with two nulls counting as equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HelpWords that = (HelpWords) o;

        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null)
            return false;
        return !(words != null ? !words.equals(that.words) : that.words != null);

    }

    /**
     * Combines the field hashes as 31 * h(imageUrl) + h(words), with null hashing to 0, so both
     * fields null gives 0 and the result agrees with equals.
     */
    @Override
    public final int hashCode() {
        int result = imageUrl != null ? imageUrl.hashCode() : 0;
        result = 31 * result + (words != null ? words.hashCode() : 0);
        return result;
    }
}
