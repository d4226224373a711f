/*
 * On a double-click in the viewer, runs the panel's EDIT action if one is registered and otherwise
 * does nothing. The clicked row itself is ignored.
 */
package t3.eldanex.gui.importer;

import java.util.Map;

import org.eclipse.jface.viewers.ColumnViewer;

import t3.utils.widgets.DoubleClickAdapter;

class EditDoubleClickHandler extends DoubleClickAdapter {

  final MappingTreePanel owner;

  EditDoubleClickHandler (MappingTreePanel owner, ColumnViewer v) {
    super(v);
    this.owner = owner;
  }

  @Override protected void onDoubleClick (Object row) {
    Map actions = owner.getActions();
    if (actions.containsKey(ActionKind.EDIT)) {
      ((Runnable)actions.get(ActionKind.EDIT)).run();
    }
  }
}
