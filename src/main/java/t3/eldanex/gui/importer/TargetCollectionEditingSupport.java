/*
 * Lets the units table edit a unit's target collection in place. The cell starts from the current
 * name, and a new name is stored only after NameValidator accepts it. The table is then refreshed
 * and the editor is marked as changed.
 */
package t3.eldanex.gui.importer;

import com.google.common.base.Strings;

import java.util.List;

import org.eclipse.jface.viewers.TableViewer;

import app.utils.NameValidator;
import t3.utils.export.unit.ImportUnit;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.widgets.TextEditingSupport;

class TargetCollectionEditingSupport extends TextEditingSupport {

  final ImportTab tab;
  final SqlImportEditor controller;

  TargetCollectionEditingSupport (ImportTab tab, TableViewer viewer, SqlImportEditor controller) {
    super(viewer);
    this.tab = tab;
    this.controller = controller;
  }

  @Override protected Object getValue (Object element) {
    // A unit with no collection yet shows as an empty string, so the text cell never receives
    // null.
    return Strings.nullToEmpty(((ImportUnit)element).getTargetCollection());
  }

  /**
   * An invalid name is rejected with a dialog listing each error; the unit keeps its old name.
   */
  @Override protected void setValue (Object element, Object value) {
    String collection = (String)value;
    List<String> errors = NameValidator.validateCollectionName(collection);
    if (!errors.isEmpty()) {
      ErrorDialogs.showError(controller.getShell(), "Invalid Collection Name", String.join("\n", errors));
      return;
    }
    ((ImportUnit)element).setTargetCollection(collection);
    // Refreshes the row so it shows the new name; markDirty records the unsaved change.
    controller.unitsViewer.refresh();
    controller.markDirty();
  }
}
