/*
 * Stand-in for the Weibo share SDK: makes the link to the Weibo app.
 */
package unnamed;

import android.content.Context;

public class WeiboApiFactory {

    public static WeiboApi createWeiboApi(Context context, String appKey) {
        return new WeiboApi(context, appKey);
    }
}
