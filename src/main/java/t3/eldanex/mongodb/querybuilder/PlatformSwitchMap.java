/*
 * Table indexed by Platform ordinal. WINDOWS holds 1, MAC holds 2, and every other entry stays 0.
 */
package t3.eldanex.mongodb.querybuilder;

import app.utils.Platform;

class PlatformSwitchMap {
    static final int[] map = new int[Platform.values().length];

    static {
        try {
            map[Platform.WINDOWS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[Platform.MAC.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}
