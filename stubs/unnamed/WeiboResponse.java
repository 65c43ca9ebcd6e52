/*
 * Stand-in for the Weibo share SDK: the Weibo app's answer to a share: code 0 success, 1 cancel, 2 failure.
 */
package unnamed;

import java.io.Serializable;

public class WeiboResponse implements Serializable {

    public int code;
    public String message;
}
