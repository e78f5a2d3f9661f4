/*
 * Plain stand-in for the Sina Weibo SDK's ImageObject (com.sina.weibo.sdk.api): an image to share.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap bitmap;

    public void setImageObject(Bitmap image) {
        bitmap = image;
    }
}
