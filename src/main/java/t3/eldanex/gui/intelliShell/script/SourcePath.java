/*
 * Adapts a SourceInfo to the PathLabel interface. The root, middle and leaf names and their
 * highlights are read from the source on each call, and getText and getStyledText join them with "
 * > ".
 */
package t3.eldanex.gui.intelliShell.script;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.viewers.StyledString;

import app.utils.LiteralUtils;
import t3.utils.export.PathLabel;
import t3.utils.export.source.SourceInfo;

public class SourcePath implements PathLabel 
{

  private final SourceInfo  source;
  
  public SourcePath( SourceInfo source )
  {
    super();
    this.source = source;
  }

  @Override
  public String getText()
  {
    StringBuilder text = new StringBuilder( getRootName() );
    // The leaf is shown only when the middle part is non-blank. For example, root db, middle
    // orders and a blank leaf give "db > orders", while a blank middle gives just "db" even when a
    // leaf is set.
    if( StringUtils.isNotBlank( getMiddleName() ) )
    {
      text.append( " > " ).append( getMiddleName() );
      if( StringUtils.isNotBlank( getLeafName() ) )
      {
        text.append( " > " ).append( getLeafName() );
      }
    }
    return text.toString();
  }
  
  @Override
  public StyledString getStyledText()
  {
    // Builds the same shape as getText, passing the middle and leaf through LiteralUtils.highlight
    // with their highlight strings.
    StyledString text = new StyledString( getRootName() );
    if( StringUtils.isNotBlank( getMiddleName() ) )
    {
      text.append( " > " )
        .append( LiteralUtils.highlight( getMiddleName(), getMiddleHighlight() ) );
      if( StringUtils.isNotBlank( getLeafName() ) )
      {
        text.append( " > " )
        .append( LiteralUtils.highlight( getLeafName(), getLeafHighlight() ) );
      }
    }
    return text;
  }

  @Override
  public String getMiddleName()
  {
    return source.getMiddleName();
  }

  @Override
  public String getLeafName()
  {
    return source.getLeafName();
  }
  
  @Override  
  public String getMiddleHighlight()
  {
    return source.getMiddleHighlight();
  }

  @Override  
  public String getLeafHighlight()
  {
    return source.getLeafHighlight();
  }

  @Override
  public String getRootName()
  {
    return source.getRootName();
  }
}
