/*
 * Wraps an ExportContainer as a script's output target and tracks whether that target is valid
 * through a TargetValidity. toMap writes the container's map, plus the invalid path only when the
 * target is invalid. fromMap restores the container and marks the target invalid when that path is
 * present.
 */
package t3.eldanex.gui.intelliShell.script;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import t3.utils.export.ExportContainer;

@SuppressWarnings ( "rawtypes" )
public class ScriptTarget
{
  
  // Each target starts valid with no invalid path; the reference is final, so the setters below
  // change this one object in place.
  private final TargetValidity        validity     = TargetValidity.createDefault();
  private ExportContainer  container;

  public ScriptTarget( ExportContainer container )
  {
    super();
    this.container = container;
  }
  
  public ExportContainer getContainer()
  {
    return container;
  }

  public String getContainerType()
  {
    return this.container.getType();
  }

  public Map toMap()
  {
    Map map = new HashMap();
    map.put( "container", this.container.toMap() );
    if( ! this.isValid() )
    {
      // getInvalidPath returns an empty string rather than null, so an invalid target always gets
      // this key and fromMap marks it invalid again.
      map.put("invalidPath", this.getInvalidPath());
    }
    return map;
  }

  public static ScriptTarget fromMap( Map map )
  {
    ScriptTarget scriptTarget = new ScriptTarget(
        ExportContainer.fromMap( (Map) map.get( "container" ) ) );
    
    if( null != map.get("invalidPath") )
    {
      scriptTarget.setInvalidPath( (String)map.get("invalidPath") );
      scriptTarget.setValid( false );
    }
    
    return scriptTarget;
  }
  
  @Override
  public boolean equals( Object o )
  {
    if( this == o ) return true;
    if( o == null || getClass() != o.getClass() ) return false;
    ScriptTarget that = (ScriptTarget) o;
    // Equality and hash use only the container, so two targets that differ only in validity are
    // equal.
    return Objects.equals(container, that.container);
  }
  
  @Override
  public int hashCode()
  {
    return Objects.hash(container );
  }
  
  public String describe()
  {
    return container.toString();
  }

  public void setValid( boolean isValid )
  {
    this.validity.setValid( isValid );
  }
  
  public void setInvalidPath( String invalidPath )
  {
    this.validity.setInvalidPath( invalidPath );
  }
  
  public boolean isValid()
  {
    return validity.isValid();
  }
  
  public String getInvalidPath()
  {
    return validity.getInvalidPath();
  }
}
