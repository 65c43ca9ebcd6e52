/*
 * Stand-in for the Weibo share SDK: makes the unique ids of shared objects.
 */
package unnamed;

import java.util.UUID;

public class UniqueIdUtil {

    public static String generateGuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
