/*
 * Stand-in for the Weibo share SDK: the app's link to the Weibo app.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.Serializable;

public class WeiboApi {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_SHARE = "com.sina.weibo.action.SHARE";
    /** Extra of a request sent to Weibo, and of the answer it sends back. */
    public static final String EXTRA_REQUEST = "weibo_request";
    public static final String EXTRA_RESPONSE = "weibo_response";

    private final Context context;
    private final String appKey;

    WeiboApi(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    /** Nothing to register with the Weibo app ahead of a share here. */
    public void registerApp() {
    }

    public boolean isWeiboAppInstalled() {
        return getSupportApiLevel() != -1;
    }

    /** The installed Weibo app's version code, or -1 without the app. */
    public int getSupportApiLevel() {
        try {
            return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** Hands an answer found in the intent to the listener; false when it holds none. */
    public boolean handleWeiboResponse(Intent intent, WeiboResponseListener listener) {
        WeiboResponse response = intent == null ? null : (WeiboResponse) intent.getSerializableExtra(EXTRA_RESPONSE);
        if (response == null) {
            return false;
        }
        listener.onResponse(response);
        return true;
    }

    public void sendMultiMessage(Activity activity, MultiMediaRequest request) {
        send(activity, request);
    }

    public void sendSingleMessage(Activity activity, SingleMediaRequest request) {
        send(activity, request);
    }

    private void send(Activity activity, Serializable request) {
        Intent intent = new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE);
        activity.startActivity(intent.putExtra("appKey", appKey).putExtra(EXTRA_REQUEST, request));
    }
}
