package app.utils;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.StandardOpenOption;
import java.time.Instant;

/**
 * Represents an acquired file lock.
 */
public class FileLockHandle implements AutoCloseable
{
    private final File lockFile;
    private final FileChannel channel;
    private final FileLock lock;
    
    /**
     * Constructs a new instance.
     * 
     * @param lockFile the file with the lock
     * @param channel the #FileChannel instance
     * @param lock the handle to the acquired lock
     */
    private FileLockHandle(File lockFile, FileChannel channel, FileLock lock) 
    {
        this.lockFile = lockFile;
        this.channel = channel;
        this.lock = lock;
    }

    /**
     * Returns the channel associated with the file lock.
     * 
     * @return current value of channel
     */
    public FileChannel getChannel() 
    {
        return channel;
    }

	/**
	 * Releases the acquired lock.
	 * 
	 * @throws IOException an exception happened while accessing the file
	 */
	public void release() throws IOException
	{
	    try
	    {
	        lock.release();
	    }
	    finally
	    {
	        // The channel is closed even if releasing the lock throws.
	        channel.close();
	    }
	}
	
	/**
     * Releases the acquired lock.
     * 
     * @throws IOException an exception happened while accessing the file
     */
    @Override
    public void close() throws Exception
    {
        release();
    }
	
	/**
     * Releases the acquired lock and deletes the file.
     * 
     * @throws IOException an exception happened while accessing the file
     */
    public void releaseAndDelete() throws Exception
    {
        release();

        // The file is deleted only after a successful release. If release throws, the file is
        // kept.
        Files.delete(lockFile.toPath());
    }

    /**
	 * Acquires the specified file lock.
	 * Pauses until the lock is acquired, or the timeout expires (if timeout is 
	 * non-negative). Uses a stepwise increasing back off when polling for the 
	 * lock.
	 * 
	 * @param lockFile the file to lock
	 * @param timeoutMs the maximum wait time to lock the file (in milliseconds). 
	 * 				Pass a negative value to wait indefinitely.  
	 * @param openOptions options specifying how the file is opened
	 * @return an instance of #FileLockHandle if the lock has been 
	 * 		   acquired; <code>null</code> otherwise. 
	 * @throws IOException an exception happened while accessing the file
	 * @throws InterruptedException current thread has been interrupted during 
	 * 				the execution
	 */
	public static FileLockHandle acquire(File lockFile, long timeoutMs, 
			OpenOption... openOptions) throws Exception 
    {
	    long startMs = Instant.now().toEpochMilli();
	    // -1 means no deadline. A timeout of 0 still makes at least one lock attempt.
	    long giveUpMs = timeoutMs >= 0 ? startMs + timeoutMs : -1;
	    
        FileChannel channel = FileChannel.open(lockFile.toPath(), openOptions);
        FileLock lock = null;
		while(true)
		{
			try
			{
				// tryLock returns null while another process holds the lock. An overlapping lock
				// already held in this JVM is treated the same way, and polling continues.
				lock = channel.tryLock();
			}
			catch(OverlappingFileLockException e)
			{
			}
			catch(IOException e)
			{
				// The channel is closed on every failure path. Only a returned handle takes
				// ownership of it.
				channel.close();
				throw e;
			}
			
	        if (lock != null)
	        {
	        	// success
	        	break;
	        }

	        long nowTimeMs = Instant.now().toEpochMilli();
	        
	        /* not found and timeout elapsed - fail */
	        if (giveUpMs >= 0 && nowTimeMs > giveUpMs)
	        {
	        	// Timeout reached. The lock stays null, so the method returns null.
	        	channel.close();
	        	break;
	        }

	        long elapsedTimeMs = nowTimeMs - startMs;
	        
	        /* not found, need to keep sleeping - wait increasingly longer */
	        long intervalMs;
	        // Example: at 50 ms elapsed it polls every 10 ms, at 500 ms every 100 ms, at 2 s every
	        // 250 ms, and after 3 s every second.
	        if (elapsedTimeMs < 100)
	        	// wait 10 ms - quick back-off
	        	intervalMs = 10;
	        else if (elapsedTimeMs < 1000)
	        	// wait 100 ms
	        	intervalMs = 100;
	        else if (elapsedTimeMs < 3000)
	        	// wait 250 ms
	        	intervalMs = 250;
	        else
	        	// wait 1 s
	        	intervalMs = 1000;
	        /* do not sleep more than the time left until timeout */
	        intervalMs = giveUpMs >= 0 ? (Math.min(intervalMs, 
	        					    		giveUpMs - nowTimeMs)) : intervalMs;
	        /* not found and timeout not elapsed - sleep */
	        try 
	        {
	        	// The sleep is capped at the remaining time. For example, a 1000 ms interval with
	        	// 300 ms left sleeps 300 ms.
	        	Thread.sleep(intervalMs);
	        }
	        catch(InterruptedException e)
	        {
				channel.close();
				throw e;
			}
		};

	    return lock != null ? new FileLockHandle(lockFile, channel, lock) 
	    					: /* timeout elapsed - the lock has not been 
	    					   * acquired */
	    					  null;
	}

    /**
     * Acquires the default file lock in the specified directory.
     * 
     * @see #acquire
     */
    public static FileLockHandle acquireInDirectory(File dir, long timeoutMs) 
    		throws Exception 
    {
    	// Every caller locking the same directory uses this file name, so they exclude each other.
    	final String LOCK_FILE_NAME= ".lock";
    	return acquire(new File(dir, LOCK_FILE_NAME), timeoutMs, 
    			StandardOpenOption.CREATE, StandardOpenOption.WRITE, 
    			StandardOpenOption.SYNC);
    }
}
