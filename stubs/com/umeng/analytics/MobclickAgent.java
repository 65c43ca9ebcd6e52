/*
 * Stand-in for the analytics service's MobclickAgent: the app reports its screens' resume and
 * pause; with no analytics service here, the calls have no effect.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
