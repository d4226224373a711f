/*
 * Reports the operating system from SystemUtils, tested as Windows, then Mac, with Linux for
 * anything else. Ubuntu releases are told apart by reading /etc/os-release.
 */
package app.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.commons.lang3.SystemUtils;

/**
 * The operating system the program runs on.
 */
public enum Platform {
    WINDOWS, MAC, LINUX;

    public static Platform get() {
        return SystemUtils.IS_OS_WINDOWS ? WINDOWS : SystemUtils.IS_OS_MAC ? MAC : LINUX;
    }

    public static boolean isWindows() {
        return get() == WINDOWS;
    }

    public static boolean isMac() {
        return get() == MAC;
    }

    public static boolean isLinux() {
        return get() == LINUX;
    }

    public static boolean isUbuntu22_04() {
        return isUbuntu("22.04");
    }

    public static boolean isUbuntu20_04() {
        return isUbuntu("20.04");
    }

    private static boolean isUbuntu(String version) {
        try {
            // The file is read before isLinux is checked, and a missing or unreadable file gives
            // false. The version must appear quoted, as in VERSION_ID="22.04".
            String release = Files.readString(Paths.get("/etc/os-release"));
            return isLinux() && release.contains("ID=ubuntu") && release.contains("VERSION_ID=\"" + version + "\"");
        } catch (IOException e) {
            return false;
        }
    }
}
