/*
 * Stand-in for the Weibo share SDK: the text of a Weibo post.
 */
package com.sina.weibo.sdk.api;

import java.io.Serializable;

public class TextObject implements Serializable {

    public String text;
}
