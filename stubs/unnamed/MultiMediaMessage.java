/*
 * Stand-in for the Weibo share SDK: a post of text, a picture and a web page together.
 */
package unnamed;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;

import java.io.Serializable;

public class MultiMediaMessage implements Serializable {

    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject webpageObject;
}
