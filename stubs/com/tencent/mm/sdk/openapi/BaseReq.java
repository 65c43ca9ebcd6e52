/*
 * Stand-in for the WeChat client SDK: a request handed to the WeChat app inside an Intent. Only the members the app uses.
 */
package com.tencent.mm.sdk.openapi;

import java.io.Serializable;

public abstract class BaseReq implements Serializable {

    public String transaction;

    public abstract int getType();
}
