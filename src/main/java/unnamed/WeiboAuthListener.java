/*
 * Handles the result of Weibo authorization for WXEntryActivity. On completion it builds a token
 * from the returned bundle and stores it on the activity. A valid token is saved and the share
 * request follows, while an invalid one, a cancel or an exception only shows a toast.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.calrolin.sticker.wxapi.WXEntryActivity;

import mobi.wemm.tt.camera.R;

public class WeiboAuthListener implements AuthCallback {

    final WXEntryActivity activity;

    public WeiboAuthListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        WXEntryActivity.setWeiboToken(activity, WeiboAuthToken.fromBundle(values));
        // init runs on the stored token before its validity is checked.
        WXEntryActivity.getWeiboToken(activity).init();
        if (WXEntryActivity.getWeiboToken(activity).isValid()) {
            WeiboTokenStore.save(activity, WXEntryActivity.getWeiboToken(activity));
            Toast.makeText(activity, R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
            WXEntryActivity.requestShareWeibo(activity);
        } else {
            // The failure toast appends the returned "code" value when it is present and
            // non-empty.
            String code = values.getString("code");
            String message = activity.getString(R.string.weibosdk_demo_toast_auth_failed);
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onException(AuthException e) {
        Toast.makeText(activity, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
