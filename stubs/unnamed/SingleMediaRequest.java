/*
 * Stand-in for the Weibo share SDK: the request that carries a SingleMediaMessage.
 */
package unnamed;

import java.io.Serializable;

public class SingleMediaRequest implements Serializable {

    public String transaction;
    public SingleMediaMessage message;
}
