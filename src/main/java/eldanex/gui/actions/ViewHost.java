package eldanex.gui.actions;

/** The view that holds optional settings groups. */
interface ViewHost {
}
