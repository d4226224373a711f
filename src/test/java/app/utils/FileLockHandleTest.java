/*
 * Checks FileLockHandle's timeout rules. A timeout of 0 takes a free lock at once. A positive
 * timeout on a held lock waits at least that long, then returns null. A timeout of -1 keeps
 * waiting until the holder releases, then succeeds. releaseAndDelete also removes the .lock file.
 */
package app.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileLockHandleTest {

    @Test
    void contendersWaitUntilTimeoutOrRelease(@TempDir Path dir) throws Exception {
        FileLockHandle held = FileLockHandle.acquireInDirectory(dir.toFile(), 0);
        assertNotNull(held);

        long start = System.currentTimeMillis();
        assertNull(FileLockHandle.acquireInDirectory(dir.toFile(), 150));
        assertTrue(System.currentTimeMillis() - start >= 150);

        // The waiter runs on another thread. The checked exception is wrapped because
        // supplyAsync's supplier cannot throw one.
        CompletableFuture<FileLockHandle> waiter = CompletableFuture.supplyAsync(() -> {
            try {
                return FileLockHandle.acquireInDirectory(dir.toFile(), -1);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // 200 ms is longer than the 150 ms timeout above, so a waiter that is still not done shows
        // that -1 does not time out.
        Thread.sleep(200);
        assertFalse(waiter.isDone());
        held.release();

        FileLockHandle next = waiter.get();
        assertNotNull(next);
        next.releaseAndDelete();
        assertFalse(new File(dir.toFile(), ".lock").exists());
    }
}
