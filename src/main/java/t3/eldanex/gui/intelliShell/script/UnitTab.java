package t3.eldanex.gui.intelliShell.script;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.custom.CTabItem;

@SuppressWarnings ( { "rawtypes" , "unchecked" } )
public class UnitTab implements UnitLabel
{
  
  private int           XZ;
  private ScriptUnit    UH;
  // Stays null until setTabItem is called.
  private CTabItem       Ya;
  
  public UnitTab( int unitIndex, ScriptUnit unit )
  {
    this.XZ = unitIndex;
    this.UH = unit;
  }
  
  @Override
  public String getTitle()
  {
    return UH.getDisplayName().getText();
  }
  
  @Override
  public StyledString getStyledTitle()
  {
    return UH.getSource().getStyledTitle();
  }

  // Empty when no target is set; an invalid target yields its recorded invalid path instead of
  // describe().
  @Override
  public String getTargetPath()
  {
    if( UH.getTarget() == null )
    {
      return "";
    }
    else if( ! UH.getTarget().isValid() )
    {
      return UH.getTarget().getInvalidPath();
    }
    return UH.getTarget().describe();
  }
  
  @Override
  public String getDescription()
  {
    return UH.getDisplayName().getText();
  }
  
  public int getUnitIndex()
  {
    return XZ;
  }
  
  public CTabItem getTabItem()
  {
    return Ya;
  }
  
  public void setUnitIndex( int unitIndex )
  {
    this.XZ = unitIndex;
  }
  
  public void setTabItem( CTabItem tabItem )
  {
    this.Ya = tabItem;
  }

  public ScriptUnit getUnit()
  {
    return UH;
  }
  
}
