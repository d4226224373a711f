/*
 * Presents a ScriptUnit through UnitLabel, pairing it with its index and the CTabItem shown for
 * it; the tab item is null until setTabItem is called.
 */
package t3.eldanex.gui.intelliShell.script;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.custom.CTabItem;

@SuppressWarnings ( { "rawtypes" , "unchecked" } )
public class UnitTab implements UnitLabel
{
  
  private int           unitIndex;
  private ScriptUnit    unit;
  private CTabItem       tabItem;
  
  public UnitTab( int unitIndex, ScriptUnit unit )
  {
    this.unitIndex = unitIndex;
    this.unit = unit;
  }
  
  @Override
  public String getTitle()
  {
    return unit.getDisplayName().getText();
  }
  
  @Override
  public StyledString getStyledTitle()
  {
    // getTitle uses the unit's display name, but the styled title comes straight from the unit's
    // source.
    return unit.getSource().getStyledTitle();
  }

  @Override
  public String getTargetPath()
  {
    // An absent target gives an empty string, an invalid one gives its recorded invalid path, and
    // a valid one gives the target's description.
    if( unit.getTarget() == null )
    {
      return "";
    }
    else if( ! unit.getTarget().isValid() )
    {
      return unit.getTarget().getInvalidPath();
    }
    return unit.getTarget().describe();
  }
  
  @Override
  public String getDescription()
  {
    return unit.getDisplayName().getText();
  }
  
  public int getUnitIndex()
  {
    return unitIndex;
  }
  
  public CTabItem getTabItem()
  {
    return tabItem;
  }
  
  public void setUnitIndex( int unitIndex )
  {
    this.unitIndex = unitIndex;
  }
  
  public void setTabItem( CTabItem tabItem )
  {
    this.tabItem = tabItem;
  }

  public ScriptUnit getUnit()
  {
    return unit;
  }
  
}
