package t3.eldanex.gui.intelliShell.script;

import java.util.Optional;

public class TargetValidity
{
  public Optional Yd;
  private volatile boolean    Ye;

  public static TargetValidity createDefault()
  {
    return new TargetValidity(true, Optional.empty());
  }

  /**
   * valid must not be null, since it is unboxed into the flag.
   */
  public TargetValidity(Boolean valid, Optional invalidPath)
  {
    this.Ye = valid;
    this.Yd = invalidPath;
  }

  public boolean isValid()
  {
    return this.Ye;
  }

  public void setValid( Boolean isValid )
  {
    this.Ye = isValid;
  }

  public void setInvalidPath( String invalidPath )
  {
    this.Yd = Optional.ofNullable( invalidPath );
  }
  
  /**
   * Returns "" when no invalid path was set.
   */
  public String getInvalidPath()
  {
    return (String) this.Yd.orElse("");
  }
}
