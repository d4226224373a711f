package eldanex.gui.actions;

/** A list of items with a primary and a secondary action button. */
interface ItemListPanel {
    void runPrimary();

    void runSecondary();
}
