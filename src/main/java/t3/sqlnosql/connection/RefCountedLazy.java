/*
 * Creates a value on the first get, hands that same value to later gets, and destroys it once the
 * last get has been matched by a release. A get that succeeds leaves the lock held until release,
 * so each get must be paired with one release on the same thread, and other threads wait
 * meanwhile. Subclasses supply create and destroy.
 */
package t3.sqlnosql.connection;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.pmw.tinylog.Logger;

abstract class RefCountedLazy {

        private final AtomicInteger userCount = new AtomicInteger(0);
        private final ReentrantLock lock = new ReentrantLock();
        private Object value;
        /**
         * A creation failure is kept here and rethrown by each later get on an empty value,
         * instead of calling create again.
         */
        private Exception checkedFailure = null;
        private RuntimeException runtimeFailure = null;

        public Object get()
                throws InterruptedException,
                       Exception {
            // Counting before locking means a caller that is still waiting already keeps the value
            // alive, so every exit by exception has to undo the count.
            userCount.incrementAndGet();
            try {
                lock.lockInterruptibly();
            } catch (InterruptedException ie) {
                this.releaseQuietly();
                throw ie;
            }
            if (value == null) {
                if ((runtimeFailure == null) && (checkedFailure == null))
                    try {
                        value = this.create();
                    } catch (Throwable e) {
                        if (e instanceof RuntimeException)
                            runtimeFailure = (RuntimeException) e;
                        else
                            // an Error, such as a driver class that fails to link, is kept wrapped
                            checkedFailure = e instanceof Exception ? (Exception) e : new Exception(e);
                    }
                if (runtimeFailure != null) {
                    // On failure both the count and the lock are given back before throwing,
                    // because the caller will not call release for a get that threw.
                    this.releaseQuietly();
                    lock.unlock();
                    throw runtimeFailure;
                }
                if (checkedFailure != null) {
                    this.releaseQuietly();
                    lock.unlock();
                    throw checkedFailure;
                }
            }
            return value;
        }

        public void release()
                throws Exception {
            this.decrementUsers();
            lock.unlock();
        }

        private synchronized void decrementUsers()
                throws Exception {
            if (userCount.get() == 0)
                throw new IllegalStateException(
                        "User count is 0; cannot decrement."
                                + " This can be due to an erroneous or duplicate"
                                + " call to detach()");

            userCount.decrementAndGet();
            // When the count drops from 1 to 0 the value is destroyed and cleared, so the next
            // successful get calls create again.
            if (userCount.get() == 0) {
                this.destroy(value);
                value = null;
            }
        }

        private void releaseQuietly() {
            try {
                this.decrementUsers();
            } catch (Exception e) {
                Logger.error(e);
            }
        }

    protected abstract Object create()
            throws Exception;

    protected abstract void destroy(Object value)
            throws Exception;
    }
