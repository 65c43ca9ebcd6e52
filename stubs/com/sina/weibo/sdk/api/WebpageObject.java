/*
 * Stand-in for the Weibo share SDK: a link to a web page in a Weibo post.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

public class WebpageObject implements Serializable {

    /** The page's address. */
    public String actionUrl;
    /** A unique id of the object. */
    public String identify;
    public String title;
    public String description;
    /** The text shown with the link. */
    public String defaultText;
    public byte[] thumbData;

    public void setThumbImage(Bitmap bitmap) {
        thumbData = toJpeg(bitmap);
    }

    static byte[] toJpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
