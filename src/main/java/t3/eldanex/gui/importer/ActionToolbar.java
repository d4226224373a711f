/*
 * Gives the mapping panel a toolbar with one push button per ActionKind, tagging each button with
 * its kind. update then enables each button only while the panel's current action map holds that
 * kind.
 */
package t3.eldanex.gui.importer;

import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.widgets.WidgetFactory;

/**
 * The mapping panel's buttons; each is enabled while the panel offers its action.
 */
class ActionToolbar {

  final MappingTreePanel panel;
  final ToolBar toolbar;

  ActionToolbar (MappingTreePanel panel) {
    this.panel = panel;
    toolbar = WidgetFactory.TOOL_BAR.create(panel);
    add(Icon.Add, ActionKind.ADD_FIELD);
    add(Icon.Link, ActionKind.ADD_LINK);
    add(Icon.Edit, ActionKind.EDIT);
    add(Icon.Delete, ActionKind.REMOVE);
  }

  private void add (Icon icon, ActionKind kind) {
    ToolItem item = new ToolItem(toolbar, SWT.PUSH);
    item.setImage(IconProvider.getImage(icon));
    item.setText(kind.label);
    item.setData(kind);
    // Each button's listener gets a one-element list holding only that button's own kind.
    item.addSelectionListener(new ActionSelectionListener(this, List.of(kind)));
  }

  void update () {
    Map<ActionKind, Runnable> actions = panel.getActions();
    // Enabled state changes only when update runs, so the buttons keep their old state after the
    // panel's actions change until it is called again.
    for (ToolItem item : toolbar.getItems()) {
      // getData returns the kind stored by add, which is the key looked up in the action map.
      item.setEnabled(actions.containsKey(item.getData()));
    }
  }
}
