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
  
  UUID       XS;
  UUID       Iu;
  String              XT;
  String              XU;
  SourcePath          XV;
  SourceInfo          Xw;
  ScriptTarget        XW;
  private List XX = new ArrayList();
  private Integer     XY;
  
  // source must not be null; the connection id and display name are taken from it.
  private ScriptUnit( UUID unitId, String script, String targetFilePath,
      SourceInfo source, Integer unitNumber, ScriptTarget target )
  {
    this.XS=  unitId;
    this.Iu = source.getConnectionId();
    this.XT = script;
    this.XU = targetFilePath;
    this.Xw = source;
    this.XY = unitNumber;
    this.XW = target;
    setDisplayName( new SourcePath( source ) );
  }
  
  // Script, target path, unit number and target stay null until set.
  private ScriptUnit( UUID unitId,
      SourceInfo source )
  {
    this.XS = unitId;
    this.Iu = source.getConnectionId();
    this.Xw = source;
    setDisplayName( new SourcePath( source ) );
  }
  
  public static ScriptUnit create( UUID unitId,
      SourceInfo source )
  {
    // A null id is replaced by a random one.
    return new ScriptUnit( null != unitId ? unitId : UUID.randomUUID(), source );
  }
  
  public UUID getUnitId()
  {
    return XS;
  }
  
  public void setDisplayName( SourcePath displayName )
  {
    this.XV = displayName;
  }
  
  public Integer getUnitNumber()
  {
    return XY;
  }
  
  public void setUnitNumber( Integer unitNumber )
  {
    this.XY = unitNumber;
  }
  
  public SourcePath getDisplayName()
  {
    return XV;
  }
  
  public UUID getConnectionId()
  {
    return Iu;
  }
  
  public void setConnectionId( UUID connectionId )
  {
    this.Iu = connectionId;
  }
  
  public String getScript()
  {
    return XT;
  }
  
  public void setScript( String script )
  {
    this.XT = script;
  }
  
  public SourceInfo getSource()
  {
    return Xw;
  }
  
  public String getTargetPath()
  {
    return XU;
  }
  
  public void setTargetPath( String targetFilePath )
  {
    this.XU = targetFilePath;
  }
  
  // Keeps the connection id and display name in step with the new source.
  public void setSource( SourceInfo source )
  {
    this.Xw = source;
    this.Iu = source.getConnectionId();
    setDisplayName( new SourcePath( source ) );
  }
  
  public boolean isSourceReady()
  {
    return null != Xw && Xw.isReady();
  }
  
  public ScriptTarget getTarget()
  {
    return XW;
  }
  
  // target must not be null; the target path is overwritten with its description, so it follows
  // the target.
  public void setTarget( ScriptTarget target )
  {
    this.XW = target;
    this.XU = target.describe();
  }
  
  public String describe()
  {
    // A connection id the manager no longer knows prints a placeholder instead of failing; the
    // target must already be set.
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
    this.XS = UUID.randomUUID();
  }
  
  // Listeners receive the path as a String, so each must be a Consumer of String.
  public void addListener( Consumer listener )
  {
    XX.add( listener );
  }
  
  @SuppressWarnings( "unchecked" )
  public Path exportTo( Path targetFile ) throws IOException
  {
    // Listeners are told the resolved path, not the one passed in.
    Path path = PathUtils.resolve( targetFile );
    Files.writeString( path, XT );
    notifyListeners( path );
    return path;
  }
  
  public void notifyListeners( Path path )
  {
    XX.forEach( listener -> 
      ((Consumer<String>)listener).accept( path.toString() ) );
  }
  
  // Listeners and display name are not written; the display name is rebuilt from the source on
  // read.
  public Map toMap()
  {
    Map result = new HashMap();
    result.put( "version", 2 );
    result.put( "unitId", XS.toString() );
    result.put( "script", XT );
    result.put( "targetFilePath", XU );
    result.put( "source", Xw.toMap() );
    result.put( "unitNumber", XY );
    result.put( "intelliShellScriptTarget", XW.toMap() );
    return result;
  }
  
  public static ScriptUnit fromMap( Map map )
  {
    UUID unitId;
    // A missing version or version 1 means the old format, where unitId and source were stored as
    // objects rather than as a string and a map.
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
      // The source map's "type" must name a ContainerType constant, or valueOf throws.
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
