package t3.eldanex.gui.importer;

/**
 * What can be done in the mapping tree, with the label its toolbar button and menu item show.
 */
enum ActionKind {
  ADD_FIELD("Add field"),
  ADD_LINK("Add relationship"),
  EDIT("Edit"),
  REMOVE("Remove");

  final String label;

  ActionKind (String label) {
    this.label = label;
  }
}
