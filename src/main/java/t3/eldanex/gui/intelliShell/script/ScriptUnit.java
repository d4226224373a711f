/*
 * Models one script unit: a source, the script text, an output target and its path, a number and a
 * set of listeners. The source fixes the connection id and display name, and setSource keeps all
 * three in step. setTarget likewise keeps the stored target path equal to the target's
 * description. exportTo writes the script to disk and then passes the written path to every
 * listener. toMap and fromMap convert to and from plain maps; version 2 maps hold the id as a
 * string and the source as its own map.
 */
package t3.eldanex.gui.intelliShell.script;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import app.utils.connman.ConnectionManager;
import app.utils.connman.DatabaseConnection;
import t3.utils.export.source.ContainerFactory;
import t3.utils.export.source.SourceInfo;
import t3.utils.export.source.ContainerType;
import t3.utils.io.paths.PathUtils;

@SuppressWarnings ( "rawtypes" )
public class ScriptUnit
{
  
  // These fields, together with listeners and unitNumber, are the names
  // ScriptJob.registerConverters looks up by reflection, so renaming one breaks that registration.
  UUID       unitId;
  UUID       connectionId;
  String              script;
  String              targetFilePath;
  SourcePath          displayName;
  SourceInfo          source;
  ScriptTarget        target;
  // Holds Consumer objects that notifyListeners calls with the path as a String; they are not
  // written by toMap.
  private List listeners = new ArrayList();
  private Integer     unitNumber;
  
  // Used by fromMap; the connection id and display name are derived from the source, so source
  // must not be null.
  private ScriptUnit( UUID unitId, String script, String targetFilePath,
      SourceInfo source, Integer unitNumber, ScriptTarget target )
  {
    this.unitId=  unitId;
    this.connectionId = source.getConnectionId();
    this.script = script;
    this.targetFilePath = targetFilePath;
    this.source = source;
    this.unitNumber = unitNumber;
    this.target = target;
    setDisplayName( new SourcePath( source ) );
  }
  
  private ScriptUnit( UUID unitId,
      SourceInfo source )
  {
    this.unitId = unitId;
    this.connectionId = source.getConnectionId();
    this.source = source;
    setDisplayName( new SourcePath( source ) );
  }
  
  // A null id gets a random one. The script, target path, target and unit number stay null until
  // they are set, and toMap needs the target to be set.
  public static ScriptUnit create( UUID unitId,
      SourceInfo source )
  {
    return new ScriptUnit( null != unitId ? unitId : UUID.randomUUID(), source );
  }
  
  public UUID getUnitId()
  {
    return unitId;
  }
  
  public void setDisplayName( SourcePath displayName )
  {
    this.displayName = displayName;
  }
  
  public Integer getUnitNumber()
  {
    return unitNumber;
  }
  
  public void setUnitNumber( Integer unitNumber )
  {
    this.unitNumber = unitNumber;
  }
  
  public SourcePath getDisplayName()
  {
    return displayName;
  }
  
  public UUID getConnectionId()
  {
    return connectionId;
  }
  
  public void setConnectionId( UUID connectionId )
  {
    this.connectionId = connectionId;
  }
  
  public String getScript()
  {
    return script;
  }
  
  public void setScript( String script )
  {
    this.script = script;
  }
  
  public SourceInfo getSource()
  {
    return source;
  }
  
  public String getTargetPath()
  {
    return targetFilePath;
  }
  
  public void setTargetPath( String targetFilePath )
  {
    this.targetFilePath = targetFilePath;
  }
  
  public void setSource( SourceInfo source )
  {
    this.source = source;
    this.connectionId = source.getConnectionId();
    setDisplayName( new SourcePath( source ) );
  }
  
  public boolean isSourceReady()
  {
    return null != source && source.isReady();
  }
  
  public ScriptTarget getTarget()
  {
    return target;
  }
  
  public void setTarget( ScriptTarget target )
  {
    this.target = target;
    // Keeps targetFilePath equal to the target's description, which is what toMap stores; target
    // must not be null.
    this.targetFilePath = target.describe();
  }
  
  public String describe()
  {
    DatabaseConnection c =
        ConnectionManager.getInstance().findRecord( getConnectionId() );
    StringBuilder description = new StringBuilder();
    description.append( "Source connection (MongoDB):" )
        .append( "\n\t" )
        .append( c != null ? c.getName() : "<Connection not found>" );
    
    description.append( "\nTarget File path:" )
        .append( "\n\t ")
        .append( getTarget().describe() );
    
    return description.toString();
  }
  
  public String getFileExtension()
  {
    return ".txt";
  }
  
  public void regenerateId()
  {
    this.unitId = UUID.randomUUID();
  }
  
  public void addListener( Consumer listener )
  {
    listeners.add( listener );
  }
  
  @SuppressWarnings( "unchecked" )
  public Path exportTo( Path targetFile ) throws IOException
  {
    Path path = PathUtils.resolve( targetFile );
    Files.writeString( path, script );
    notifyListeners( path );
    return path;
  }
  
  public void notifyListeners( Path path )
  {
    listeners.forEach( listener -> 
      ((Consumer<String>)listener).accept( path.toString() ) );
  }
  
  // connectionId and displayName are not stored because the constructor used by fromMap derives
  // both from the source.
  public Map toMap()
  {
    Map result = new HashMap();
    result.put( "version", 2 );
    result.put( "unitId", unitId.toString() );
    result.put( "script", script );
    result.put( "targetFilePath", targetFilePath );
    result.put( "source", source.toMap() );
    result.put( "unitNumber", unitNumber );
    result.put( "intelliShellScriptTarget", target.toMap() );
    return result;
  }
  
  public static ScriptUnit fromMap( Map map )
  {
    UUID unitId;
    // A missing version is read as an old map, where unitId and source are stored as objects and
    // are cast directly.
    if (null != map.get("version") && (int)map.get("version") > 1)
    {
      unitId = UUID.fromString( (String)map.get( "unitId" ) );
    } else
    {
      unitId = (UUID) map.get( "unitId" );
    }
    String script = (String) map.get( "script" );
    String targetFilePath =
        (String) map.get( "targetFilePath" );
    SourceInfo source;
    if (null != map.get("version") && (int)map.get("version") > 1)
    {
      Map sourceMap = (Map) map.get( "source" );
      // The source map's type string selects the ContainerType constant, so an unknown name makes
      // valueOf throw IllegalArgumentException.
      source = ContainerFactory.create(
          ContainerType.valueOf( (String)sourceMap.get("type") ), sourceMap );
    }
    else {
      source = (SourceInfo) map.get( "source" );
    }
    Integer unitNumber =
        (Integer) map.get( "unitNumber" );
    
    ScriptTarget target =
        ScriptTarget.fromMap(
            (Map) map.get( "intelliShellScriptTarget" ) );

    return new ScriptUnit( unitId, script, targetFilePath, source, unitNumber,
        target );
  }
}
