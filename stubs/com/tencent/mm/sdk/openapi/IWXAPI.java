/*
 * Stand-in for the WeChat client SDK: the app's link to the WeChat app. Only the members the app uses.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    String WECHAT_PACKAGE = "com.tencent.mm";
    String ACTION_SEND = "com.tencent.mm.action.SEND";
    /** Extra of a request sent to WeChat, and of the answer it sends back. */
    String EXTRA_REQUEST = "wx_request";
    String EXTRA_RESPONSE = "wx_response";
    String EXTRA_APP_ID = "wx_app_id";

    boolean registerApp(String appId);

    /** Hands an answer found in the intent to the handler; false when it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** Hands the request to the WeChat app by an Intent; false when the app is not there. */
    boolean sendReq(BaseReq req);
}
