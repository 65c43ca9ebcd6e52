/*
 * Stand-in for the Weibo sign-in SDK: signs in through the Weibo app.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public class SsoHandler {

    public static final int REQUEST_CODE = 32973;
    public static final String ACTION_SSO = "com.sina.weibo.action.SSO";

    private final Activity activity;
    private final WeiboAuthInfo authInfo;
    private AuthCallback callback;

    public SsoHandler(Activity activity, WeiboAuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** Starts the Weibo app's sign-in; its result comes back through authorizeCallback. */
    public void authorize(AuthCallback callback) {
        this.callback = callback;
        Intent intent = new Intent(ACTION_SSO).setPackage(WeiboApi.WEIBO_PACKAGE);
        intent.putExtra("appKey", authInfo.appKey).putExtra("redirectUri", authInfo.redirectUrl)
                .putExtra("scope", authInfo.scope);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** A result with the extras of the token completes, one with "error" fails, others cancel. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel();
        } else if (data.hasExtra("error")) {
            callback.onException(new AuthException(data.getStringExtra("error")));
        } else {
            callback.onComplete(data.getExtras());
        }
    }
}
