/*
 * Stand-in for the share SDK: hands out its service object.
 */
package unnamed;

public class ShareSdkFactory {

    private static final ShareSdk SERVICE = new ShareSdk();

    public static ShareSdk getService() {
        return SERVICE;
    }
}
