/*
 * Stand-in for the Weibo sign-in SDK: the access token a sign-in gives.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

public class WeiboAuthToken {

    public String token;
    public String uid;
    /** Lifetime in seconds, as the sign-in gives it. */
    public String expiresIn;
    public long expiresTime;

    public static WeiboAuthToken fromBundle(Bundle values) {
        WeiboAuthToken token = new WeiboAuthToken();
        token.token = values.getString("access_token");
        token.uid = values.getString("uid");
        token.expiresIn = values.getString("expires_in");
        return token;
    }

    /** Turns the lifetime into the time the token expires. */
    public void init() {
        if (!TextUtils.isEmpty(expiresIn)) {
            expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }
}
