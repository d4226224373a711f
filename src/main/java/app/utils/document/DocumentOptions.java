/*
 * Defaults every implementation inherits: squash mode SQUASH and enabled true.
 */
package app.utils.document;

public interface DocumentOptions {

  default SquashMode getSquashMode()
  {
    return SquashMode.SQUASH;
  }

  default boolean isEnabled()
  {
    return true;
  }
  
}
