/*
 * Stand-in for the WeChat client SDK: makes the link to the WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

    /**
     * checkSignature is ignored in this stub; in the SDK it decides whether the WeChat app's
     * signature is checked.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context, appId);
    }

    private static class WXApi implements IWXAPI {
        private final Context context;
        private String appId;

        WXApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            BaseResp resp = intent == null ? null : (BaseResp) intent.getSerializableExtra(EXTRA_RESPONSE);
            if (resp == null) {
                return false;
            }
            handler.onResp(resp);
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Intent intent = new Intent(ACTION_SEND).setPackage(WECHAT_PACKAGE);
            intent.putExtra(EXTRA_APP_ID, appId).putExtra(EXTRA_REQUEST, req);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
    }
}
