/*
 * Saves and reads one access token as three values, token, uid and expires_time, in the private
 * "weibo_token" preferences file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Weibo access token in SharedPreferences.
 */
public class WeiboTokenStore {

    private static final String PREFS = "weibo_token";

    /**
     * The saved token, or null when none was saved.
     */
    public static WeiboAuthToken readToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Only the presence of the token key decides. A saved token without a uid reads back with
        // a null uid, and a missing expiry reads back as 0.
        if (!sp.contains("token")) {
            return null;
        }
        WeiboAuthToken token = new WeiboAuthToken();
        token.token = sp.getString("token", null);
        token.uid = sp.getString("uid", null);
        token.expiresTime = sp.getLong("expires_time", 0);
        return token;
    }

    public static void save(Context context, WeiboAuthToken token) {
        // All three values go in one edit, so a later read sees them together. commit writes
        // synchronously and returns a success flag, which is not used here.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("token", token.token)
                .putString("uid", token.uid).putLong("expires_time", token.expiresTime).commit();
    }
}
