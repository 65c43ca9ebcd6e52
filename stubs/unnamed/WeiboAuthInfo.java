/*
 * Stand-in for the Weibo sign-in SDK: the app key, redirect address and scope a sign-in asks for.
 */
package unnamed;

import android.content.Context;

public class WeiboAuthInfo {

    final String appKey;
    final String redirectUrl;
    final String scope;

    public WeiboAuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
