/*
 * Stand-in for the WeChat client SDK: receives the requests and answers that handleIntent finds.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
