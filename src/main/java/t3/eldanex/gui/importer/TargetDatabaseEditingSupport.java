/*
 * Provides cell editing for the target database column. The current name is shown with null as an
 * empty string, and each new name is validated before it is stored. A name with validation errors
 * shows an error dialog and leaves the unit unchanged. A valid name is set on the unit, the table
 * is refreshed, and the editor is marked dirty.
 */
package t3.eldanex.gui.importer;

import com.google.common.base.Strings;

import java.util.List;

import org.eclipse.jface.viewers.TableViewer;

import app.utils.NameValidator;
import t3.utils.gui.dialogs.ErrorDialogs;
import t3.utils.export.unit.ImportUnit;
import t3.utils.widgets.TextEditingSupport;

class TargetDatabaseEditingSupport extends TextEditingSupport {

  final ImportTab tab;
  final SqlImportEditor controller;

  TargetDatabaseEditingSupport (ImportTab tab, TableViewer viewer, SqlImportEditor controller) {
    super(viewer);
    this.tab = tab;
    this.controller = controller;
  }

  @Override
  protected Object getValue (Object element) {
    // Null is converted to an empty string so the text editor always gets a String.
    return Strings.nullToEmpty(((ImportUnit)element).getTargetDatabase());
  }

  @Override
  protected void setValue (Object element, Object value) {
    String targetDatabaseName = (String)value;

    List errors = NameValidator.validateDatabaseName(targetDatabaseName);
    if (!errors.isEmpty()) {
      // All validation messages are shown together, one per line, in a single dialog.
      ErrorDialogs.showError(tab.controller.getShell(), "Invalid Database Name", String.join("\n", errors));
      return;
    }

    ((ImportUnit)element).setTargetDatabase(targetDatabaseName);
    tab.controller.unitsViewer.refresh();
    tab.controller.markDirty();
  }
}
