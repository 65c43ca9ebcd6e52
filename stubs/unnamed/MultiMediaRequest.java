/*
 * Stand-in for the Weibo share SDK: the request that carries a MultiMediaMessage.
 */
package unnamed;

import java.io.Serializable;

public class MultiMediaRequest implements Serializable {

    public String transaction;
    public MultiMediaMessage message;
}
