/*
 * A closable connection that can also report whether it is already closed.
 */
package app.utils.connman;

public interface ManagedConnection extends AutoCloseable {
  public boolean isClosed();
}
