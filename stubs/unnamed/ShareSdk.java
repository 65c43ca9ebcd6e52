/*
 * Stand-in for the share SDK's service object; the app only keeps it, so it has no members here.
 */
package unnamed;

public class ShareSdk {
}
