/*
 * Points java.io.tmpdir at a temporary directory, runs eraseTempFiles, and checks what it matched.
 * Only the top-level file starting with s3t- and ending in .key is deleted; another prefix, an
 * extra suffix, or a subdirectory keeps a file.
 */
package app.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TempFileCleanerTest {

    @Test
    void erasesOnlyTopLevelKeyFilesAndZeroesTheirContent(@TempDir Path tmp) throws Exception {
        Path key = Files.writeString(tmp.resolve("s3t-123.key"), "secret licence key");
        Path otherPrefix = Files.writeString(tmp.resolve("x-123.key"), "a");
        Path otherSuffix = Files.writeString(tmp.resolve("s3t-123.key.bak"), "b");
        Path nested = Files.writeString(Files.createDirectory(tmp.resolve("sub")).resolve("s3t-9.key"), "c");
        // a second name for the key's data shows what the erase left on disk
        Path sameData = Files.createLink(tmp.resolve("sub").resolve("copy"), key);

        // The property is restored in finally so that later tests see the real temporary directory
        // even if the erase throws.
        String saved = System.getProperty("java.io.tmpdir");
        System.setProperty("java.io.tmpdir", tmp.toString());
        try {
            TempFileCleaner.eraseTempFiles();
        } finally {
            System.setProperty("java.io.tmpdir", saved);
        }

        assertFalse(Files.exists(key));
        assertTrue(Files.exists(otherPrefix) && Files.exists(otherSuffix) && Files.exists(nested));
        // The hard link shares the key's data, so it must now read 18 zero bytes, one per
        // character of the 18-character text written above.
        assertArrayEquals(new byte[18], Files.readAllBytes(sameData));
    }
}
