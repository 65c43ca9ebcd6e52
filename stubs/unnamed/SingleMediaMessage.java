/*
 * Stand-in for the Weibo share SDK: a post of one web page, for older Weibo apps.
 */
package unnamed;

import com.sina.weibo.sdk.api.WebpageObject;

import java.io.Serializable;

public class SingleMediaMessage implements Serializable {

    public WebpageObject webpageObject;
}
