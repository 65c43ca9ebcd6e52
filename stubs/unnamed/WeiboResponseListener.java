/*
 * Stand-in for the Weibo share SDK: receives the Weibo app's answer to a share.
 */
package unnamed;

public interface WeiboResponseListener {

    void onResponse(WeiboResponse response);
}
