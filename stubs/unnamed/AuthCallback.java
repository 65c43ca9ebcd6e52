/*
 * Stand-in for the Weibo sign-in SDK: receives the end of a sign-in.
 */
package unnamed;

import android.os.Bundle;

public interface AuthCallback {

    void onComplete(Bundle values);

    void onCancel();

    void onException(AuthException e);
}
