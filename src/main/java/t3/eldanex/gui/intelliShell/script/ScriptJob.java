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
  
  // Written into every map; readers take any version above 1 to mean ids stored as strings.
  private static final int VERSION = 2;
  
  UUID XQ;
  private List XR = new ArrayList();
  
  public ScriptJob( UUID jobId )
  {
    this.XQ = jobId;
  }
  
  @SuppressWarnings( "unchecked" )
  public ScriptJob( Map map )
  {
    this.XR = new ArrayList();
    // Version 1 maps, and maps with no version, held jobId as a UUID object, later ones as its
    // string; with no jobId a fresh random id is used.
    if( map.containsKey( "jobId" ) && (int) map.getOrDefault("version", 1) > 1)
    {
      this.XQ = UUID.fromString( (String)map.get( "jobId" ) );
    }
    else if ( map.containsKey( "jobId" ) && (int) map.getOrDefault("version", 1) == 1 )
    {
      this.XQ = (UUID) map.get( "jobId" );
    }
    else {
      this.XQ = UUID.randomUUID();
    }
     
    // The units list must be present; each entry is rebuilt through ScriptUnit.fromMap.
    for( Map unitMap : ((List<Map>) map.get( "intelliShellScriptJobUnits" )) )
    {
      this.XR.add( ScriptUnit.fromMap( unitMap ) );
    }
  }
  
  public UUID getJobId()
  {
    return this.XQ;
  }
  
  // Keeps the given list itself, so later changes by the caller show up here.
  public void setUnits( List list )
  {
    this.XR = list;
  }
  
  public List getUnits()
  {
    return this.XR;
  }
  
  public Map toMap()
  {
    Map result = new HashMap();
    result.put( "version", VERSION );
    result.put( "jobId", this.XQ.toString() );
    result.put( "intelliShellScriptJobUnits", ((List<ScriptUnit>) XR).stream()
        .map( ScriptUnit::toMap )
        .collect( Collectors.toList() ) );
    return result;
  }
  
  // Round-trips through toMap, so units are new objects with the same ids; unit listeners are not
  // carried over.
  public ScriptJob copy()
  {
    return new ScriptJob( toMap() );
  }
  
  // Like copy, but the job and every unit get fresh random ids, so the duplicate's ids differ from
  // the original's.
  public ScriptJob duplicate()
  {
    ScriptJob duplicate = copy();
    duplicate.regenerateIds();
    return duplicate;
  }
  
  public void regenerateIds()
  {
    this.XQ = UUID.randomUUID();
    for( ScriptUnit unit : (List<ScriptUnit>) XR )
    {
      unit.regenerateId();
    }
  }
  
  // Aliases map the names in persisted XML onto these classes and fields; changing any alias stops
  // reading XML written with the old one. Fields are looked up by reflection, so renaming one
  // fails here.
  public static void registerConverters( XStream xs )
  {
    try
    {
      xs.aliasField( "IZ",
          ScriptJob.class,
          ScriptJob.class.getDeclaredField( "XQ" ).getName() );
      xs.aliasField( "Ja",
          ScriptJob.class,
          ScriptJob.class.getDeclaredField( "XR" ).getName() );
      xs.aliasField( "Jb",
          ScriptUnit.class,
          ScriptUnit.class.getDeclaredField( "XS" ).getName() );
      xs.aliasField( "fJ",
          ScriptUnit.class,
          ScriptUnit.class.getDeclaredField( "Iu" ).getName() );
      xs.aliasField( "Jc",
          ScriptUnit.class,
          ScriptUnit.class.getDeclaredField( "XT" ).getName() );
      xs.aliasField( "Jd",
          ScriptUnit.class,
          ScriptUnit.class.getDeclaredField( "XU" ).getName() );
      xs.aliasField( "Je",
          ScriptUnit.class,
          ScriptUnit.class.getDeclaredField( "XV" ).getName() );
      xs.aliasField( "IA",
          ScriptUnit.class,
          ScriptUnit.class.getDeclaredField( "Xw" ).getName() );
      xs.aliasField( "Jf",
          ScriptUnit.class,
          ScriptUnit.class.getDeclaredField( "XW" ).getName() );
      xs.aliasField( "Jg",
          ScriptUnit.class,
          ScriptUnit.class.getDeclaredField( "XX" ).getName() );
      xs.aliasField( "Jh",
          ScriptUnit.class,
          ScriptUnit.class.getDeclaredField( "XY" ).getName() );
      // Same alias as the ScriptUnit field; field aliases are per class, so the two do not clash.
      xs.aliasField( "IA",
          SourcePath.class,
          SourcePath.class.getDeclaredField( "Xw" ).getName() );
      xs.aliasField( "Ji",
          UnitTab.class,
          UnitTab.class.getDeclaredField( "XZ" ).getName() );
      xs.aliasField( "Gb",
          UnitTab.class,
          UnitTab.class.getDeclaredField( "UH" ).getName() );
      xs.aliasField( "Jj",
          UnitTab.class,
          UnitTab.class.getDeclaredField( "Ya" ).getName() );
      xs.aliasField( "Jk",
          ScriptTarget.class,
          ScriptTarget.class.getDeclaredField( "Yb" ).getName() );
      xs.aliasField( "Jl",
          ScriptTarget.class,
          ScriptTarget.class.getDeclaredField( "Yc" ).getName() );
      xs.aliasField( "Jm",
          TargetValidity.class,
          TargetValidity.class.getDeclaredField( "Yd" ).getName() );
      xs.aliasField( "Jn",
          TargetValidity.class,
          TargetValidity.class.getDeclaredField( "Ye" ).getName() );
      
      xs.aliasField( "bsa",
          ExportSettings.class,
          ExportSettings.class.getDeclaredField( "folder" ).getName() );
      xs.aliasField( "boa",
          ExportSettings.class,
          ExportSettings.class.getDeclaredField( "fileName" ).getName() );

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
      // A missing field is only logged, and the aliases after it in the list are then not
      // registered.
      Logger.error(e, "Field not found");
    }
  }
  
}
