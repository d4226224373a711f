package t3.eldanex.gui.importer;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Color;

/**
 * A row of the mapping tree: what it is made from (source) and what it becomes (target). Colours
 * and tooltip are null unless a row kind sets them.
 */
abstract class MappingRow {

  final ImportTreeBuilder builder;
  final MappingRow owner;

  MappingRow (ImportTreeBuilder builder, MappingRow owner) {
    this.builder = builder;
    this.owner = owner;
  }

  abstract String getSourceLabel ();

  abstract String getTargetLabel ();

  String getToolTip () {
    return null;
  }

  Color getSourceForeground () {
    return null;
  }

  Color getTargetForeground () {
    return null;
  }

  Color getForegroundColor () {
    return null;
  }

  Color getBackgroundColor () {
    return null;
  }

  List getChildren () {
    return Collections.emptyList();
  }
}
