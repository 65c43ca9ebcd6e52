/*
 * Stand-in for the Weibo share SDK: the picture of a Weibo post, kept as its JPEG bytes so the bitmap can be recycled.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ImageObject implements Serializable {

    public byte[] imageData;

    public void setImage(Bitmap bitmap) {
        imageData = WebpageObject.toJpeg(bitmap);
    }
}
