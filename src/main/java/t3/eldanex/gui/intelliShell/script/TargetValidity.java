/*
 * Holds a valid flag and an optional invalid path for a ScriptTarget. The default is valid with no
 * path, and getInvalidPath returns an empty string when no path is set.
 */
package t3.eldanex.gui.intelliShell.script;

import java.util.Optional;

public class TargetValidity
{
  public Optional invalidPath;
  /**
   * Volatile, so a change made on one thread is seen by reads on other threads.
   */
  private volatile boolean    valid;

  public static TargetValidity createDefault()
  {
    return new TargetValidity(true, Optional.empty());
  }

  public TargetValidity(Boolean valid, Optional invalidPath)
  {
    this.valid = valid;
    this.invalidPath = invalidPath;
  }

  public boolean isValid()
  {
    return this.valid;
  }

  public void setValid( Boolean isValid )
  {
    this.valid = isValid;
  }

  public void setInvalidPath( String invalidPath )
  {
    this.invalidPath = Optional.ofNullable( invalidPath );
  }
  
  public String getInvalidPath()
  {
    return (String) this.invalidPath.orElse("");
  }
}
