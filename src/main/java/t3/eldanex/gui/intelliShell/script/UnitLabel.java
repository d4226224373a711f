/*
 * Declares the title, styled title, target path and description that a unit tab shows.
 */
package t3.eldanex.gui.intelliShell.script;

import org.eclipse.jface.viewers.StyledString;

public interface UnitLabel
{
  public String getTitle();
  public String getTargetPath();
  public String getDescription();
  public StyledString getStyledTitle();
}
