/*
 * Rebuilds the import-units context menu every time it opens, using the controller's selection at
 * that moment. The entries come in groups split by separators: an Add submenu, then edit, bulk
 * edit and remove items, then the set-target and insertion-mode items, then include and exclude,
 * then run. Every group after Add appears only for a non-empty selection. The MenuBuilder collects
 * the entries, and MenuPopulator writes them into the emptied menu at the end.
 */
package t3.eldanex.gui.importer;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import t3.eldanex.gui.MenuBuilder;
import t3.eldanex.gui.MenuPopulator;
import t3.utils.export.InsertionMode;
import t3.utils.keys.KeyCommand;
import t3.utils.export.unit.ImportUnit;
import t3.utils.widgets.WidgetUtils;

class MenuShowListener extends MenuAdapter {

  final ImportTab tab;
  final SqlImportEditor controller;
  final Menu menu;

  MenuShowListener (ImportTab tab, SqlImportEditor controller, Menu menu) {
    this.tab = tab;
    this.controller = controller;
    this.menu = menu;
  }

  @Override public void menuShown (MenuEvent e) {
    // If the menu was disposed, nothing is built.
    if (WidgetUtils.isDisposed(menu)) {
      return;
    }

    // The previous items are cleared first, so entries from an earlier opening do not pile up.
    MenuPopulator.clear(menu);
    // The include, exclude and run entries act on this list as it was when the menu opened, while
    // the insertion-mode items read the selection again when clicked.
    List<ImportUnit> selection = tab.controller.getSelectedUnits();

    // Build the menu
    MenuBuilder builder = new MenuBuilder();

    builder.addCustom(menu -> {
      MenuItem item = new MenuItem(menu, SWT.CASCADE);
      item.setText("&Add import units...");
      // Only the parent Add item is disabled when there is no source connection, which also makes
      // its submenu unreachable.
      item.setEnabled(tab.controller.sourceConnection != null);

      Menu submenu = new Menu(menu);
      MenuItem subItem = new MenuItem(submenu, SWT.NONE);
      subItem.setText("With source table");
      subItem.addListener(SWT.Selection, event -> {
        tab.controller.addFromSourceTable();
      });

      subItem = new MenuItem(submenu, SWT.NONE);
      subItem.setText("With custom SQL query");
      subItem.addListener(SWT.Selection, event -> {
        tab.controller.addFromCustomQuery();
      });

      item.setMenu(submenu);
    });

    builder.addSeparator();

    // Mappings and removal
    if (!selection.isEmpty()) {

      // The title depends on the number of selected units: one unit gives "&Edit mappings", and
      // three give "Edit selected". The ampersand marks the SWT mnemonic letter.
      String editMappingsTitle = selection.size() == 1 ? "&Edit mappings" : "Edit selected";
      builder.addItem(editMappingsTitle, () -> {
        tab.controller.editMappings();
      });

      String bulkEditTitle = "Bulk edit selected";
      builder.addItem(bulkEditTitle, () -> {
        tab.controller.bulkEdit();
      });

      String removeTitle = selection.size() == 1 ? "&Remove import unit" : "Remove selected";
      // Shows the remove command's first accelerator, the same command ImportTab binds to the
      // table, so the shortcut shown matches the one that works.
      builder.addItem(removeTitle, KeyCommand.GENERAL_REMOVE_ITEM.getFirstAccelerator(), () -> {
        tab.controller.removeSelectedUnits();
      });
    }

    builder.addSeparator();

    // Set target databases, collections and insertion modes
    if (!selection.isEmpty()) {
      builder.addCustom(menu -> {
        MenuItem setTargetDb = new MenuItem(menu, SWT.NONE);
        setTargetDb.setText("Set Target Database...");
        setTargetDb.addSelectionListener(new SetTargetDatabaseListener(this));

        MenuItem setTargetColl = new MenuItem(menu, SWT.NONE);
        setTargetColl.setText("Set Target Collection...");
        setTargetColl.addSelectionListener(new SetTargetCollectionListener(this));
        
        MenuItem setMode = new MenuItem(menu, SWT.CASCADE);
        setMode.setText("Set Insertion Mode...");
        Menu submenu = new Menu(menu);
        // Adds one submenu item for each InsertionMode constant, labeled with its long
        // description.
        for (InsertionMode mode : InsertionMode.values()) {
          MenuItem modeItem = new MenuItem(submenu, SWT.NONE);
          modeItem.setText(mode.toLongDescription());
          modeItem.addListener(SWT.Selection, event -> {
            for (ImportUnit sel : tab.controller.getSelectedUnits()) {
              sel.setInsertionMode(mode);
            }
            // Refreshing and marking dirty happen once after all selected units are updated, not
            // once for each unit.
            tab.controller.unitsViewer.refresh();
            tab.controller.markDirty();
          });
        }
        setMode.setMenu(submenu);
      });
    }
    
    // Enable/disable import units
    if (selection.stream().anyMatch(ImportUnit::isDisabled)) {
      builder.addItem("&Include in job", () -> {
        selection.forEach(unit -> unit.setEnabled(true));
        tab.controller.unitsViewer.refresh();
        tab.controller.markDirty();
      });
    }

    if (selection.stream().anyMatch(ImportUnit::isEnabled)) {
      builder.addItem("E&xclude from job", () -> {
        selection.forEach(unit -> unit.setEnabled(false));
        tab.controller.unitsViewer.refresh();
        tab.controller.markDirty();
      });
    }

    builder.addSeparator();

    if (!selection.isEmpty()) {
      String runTitle = selection.size() == 1 ? "Run this unit" : "Run selected units";
      // The method reference reads the controller's jobRunner now, while the menu is being built,
      // not when the item is clicked.
      builder.addItem(runTitle, tab.controller.jobRunner::runSelected);
    }

    // Apply
    MenuPopulator.populate(menu, builder);
  }
}
