package t3.eldanex.gui.importer;

/**
 * Holds a menu description and the Runnable to run for it together.
 */
class MenuAction {

  final String description;
  final Runnable action;

  public MenuAction (String description, Runnable action) {
    this.description = description;
    this.action = action;
  }
}
