/*
 * Holds a script job, which is an id plus an ordered list of ScriptUnit objects, and converts it
 * to and from plain maps. toMap writes a version number, the id as a string and each unit's own
 * map, and the Map constructor reads that shape back; it also accepts older maps whose ids are
 * UUID objects. copy and duplicate both go through that round trip, and duplicate then gives the
 * job and every unit fresh ids. registerConverters sets XStream field and type aliases for this
 * class and its related types, so that XML using those element names can be read.
 */
package t3.eldanex.gui.intelliShell.script;

import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.pmw.tinylog.Logger;

import t3.utils.export.ExportSettings;
import t3.utils.export.ExportContainer;

@SuppressWarnings ( "rawtypes" )
public class ScriptJob
{
  
  // Written into every map by toMap; the Map constructor treats any version above 1 as storing the
  // id as a string.
  private static final int VERSION = 2;
  
  UUID jobId;
  // Raw list whose elements toMap and regenerateIds treat as ScriptUnit, so any other element type
  // makes them throw a ClassCastException.
  private List units = new ArrayList();
  
  public ScriptJob( UUID jobId )
  {
    this.jobId = jobId;
  }
  
  @SuppressWarnings( "unchecked" )
  public ScriptJob( Map map )
  {
    this.units = new ArrayList();
    // Version 1 maps, and maps with no version, held jobId as a UUID object, later ones as its
    // string; with no jobId a fresh random id is used.
    if( map.containsKey( "jobId" ) && (int) map.getOrDefault("version", 1) > 1)
    {
      this.jobId = UUID.fromString( (String)map.get( "jobId" ) );
    }
    else if ( map.containsKey( "jobId" ) && (int) map.getOrDefault("version", 1) == 1 )
    {
      this.jobId = (UUID) map.get( "jobId" );
    }
    else {
      this.jobId = UUID.randomUUID();
    }
     
    // The map must hold a list under this key, because a missing key gives null and the loop then
    // throws a NullPointerException; units keep their list order.
    for( Map unitMap : ((List<Map>) map.get( "intelliShellScriptJobUnits" )) )
    {
      this.units.add( ScriptUnit.fromMap( unitMap ) );
    }
  }
  
  public UUID getJobId()
  {
    return this.jobId;
  }
  
  // Stores the caller's list itself, so later changes made to that list show in this job.
  public void setUnits( List list )
  {
    this.units = list;
  }
  
  public List getUnits()
  {
    return this.units;
  }
  
  public Map toMap()
  {
    Map result = new HashMap();
    result.put( "version", VERSION );
    result.put( "jobId", this.jobId.toString() );
    result.put( "intelliShellScriptJobUnits", ((List<ScriptUnit>) units).stream()
        .map( ScriptUnit::toMap )
        .collect( Collectors.toList() ) );
    return result;
  }
  
  public ScriptJob copy()
  {
    // The round trip through toMap gives the copy the same job and unit ids but new unit objects;
    // unit listeners are not in the map and so are not carried over.
    return new ScriptJob( toMap() );
  }
  
  public ScriptJob duplicate()
  {
    ScriptJob duplicate = copy();
    // Only the copy gets fresh ids; the original keeps its own.
    duplicate.regenerateIds();
    return duplicate;
  }
  
  public void regenerateIds()
  {
    this.jobId = UUID.randomUUID();
    for( ScriptUnit unit : (List<ScriptUnit>) units )
    {
      unit.regenerateId();
    }
  }
  
  // Each field alias first looks the field up by reflection, so renaming a field makes
  // getDeclaredField throw rather than silently aliasing a name that no longer exists.
  public static void registerConverters( XStream xs )
  {
    try
    {
      xs.aliasField( "IZ",
          ScriptJob.class,
          ScriptJob.class.getDeclaredField( "jobId" ).getName() );
      xs.aliasField( "Ja",
          ScriptJob.class,
          ScriptJob.class.getDeclaredField( "units" ).getName() );
      xs.aliasField( "Jb",
          ScriptUnit.class,
          ScriptUnit.class.getDeclaredField( "unitId" ).getName() );
      xs.aliasField( "fJ",
          ScriptUnit.class,
          ScriptUnit.class.getDeclaredField( "connectionId" ).getName() );
      xs.aliasField( "Jc",
          ScriptUnit.class,
          ScriptUnit.class.getDeclaredField( "script" ).getName() );
      xs.aliasField( "Jd",
          ScriptUnit.class,
          ScriptUnit.class.getDeclaredField( "targetFilePath" ).getName() );
      xs.aliasField( "Je",
          ScriptUnit.class,
          ScriptUnit.class.getDeclaredField( "displayName" ).getName() );
      xs.aliasField( "IA",
          ScriptUnit.class,
          ScriptUnit.class.getDeclaredField( "source" ).getName() );
      xs.aliasField( "Jf",
          ScriptUnit.class,
          ScriptUnit.class.getDeclaredField( "target" ).getName() );
      xs.aliasField( "Jg",
          ScriptUnit.class,
          ScriptUnit.class.getDeclaredField( "listeners" ).getName() );
      xs.aliasField( "Jh",
          ScriptUnit.class,
          ScriptUnit.class.getDeclaredField( "unitNumber" ).getName() );
      // Reusing the alias given to ScriptUnit.source works because XStream keys field aliases by
      // their declaring class.
      xs.aliasField( "IA",
          SourcePath.class,
          SourcePath.class.getDeclaredField( "source" ).getName() );
      xs.aliasField( "Ji",
          UnitTab.class,
          UnitTab.class.getDeclaredField( "unitIndex" ).getName() );
      xs.aliasField( "Gb",
          UnitTab.class,
          UnitTab.class.getDeclaredField( "unit" ).getName() );
      xs.aliasField( "Jj",
          UnitTab.class,
          UnitTab.class.getDeclaredField( "tabItem" ).getName() );
      xs.aliasField( "Jk",
          ScriptTarget.class,
          ScriptTarget.class.getDeclaredField( "validity" ).getName() );
      xs.aliasField( "Jl",
          ScriptTarget.class,
          ScriptTarget.class.getDeclaredField( "container" ).getName() );
      xs.aliasField( "Jm",
          TargetValidity.class,
          TargetValidity.class.getDeclaredField( "invalidPath" ).getName() );
      xs.aliasField( "Jn",
          TargetValidity.class,
          TargetValidity.class.getDeclaredField( "valid" ).getName() );
      
      xs.aliasField( "bsa",
          ExportSettings.class,
          ExportSettings.class.getDeclaredField( "folder" ).getName() );
      xs.aliasField( "boa",
          ExportSettings.class,
          ExportSettings.class.getDeclaredField( "fileName" ).getName() );

      // Type aliases map the stored element names onto these classes when XML is read, and are
      // used in place of the class names when it is written.
      xs.aliasType( "t3.eldanex.gui.h.a.b.a", ScriptJob.class );
      xs.aliasType( "t3.eldanex.gui.h.a.b.b", ScriptUnit.class );
      xs.aliasType( "t3.eldanex.gui.h.a.b.d", UnitTab.class );
      xs.aliasType( "t3.eldanex.gui.h.a.b.e", ScriptTarget.class );
      xs.aliasType( "t3.eldanex.gui.h.a.b.f", TargetValidity.class );
      xs.aliasType( "t3.utils.export.u", ExportContainer.class );
      xs.aliasType( "t3.utils.export.w", ExportSettings.class );

    }
    catch( NoSuchFieldException e )
    {
      // A missing field stops registration at that point: aliases already added stay, while the
      // later field aliases and all type aliases are skipped.
      Logger.error(e, "Field not found");
    }
  }
  
}
