package t3.eldanex.gui;

/**
 * How the global toolbar shows its actions' icons.
 */
public enum IconMode {
    LARGE_ICONS, SMALL_ICONS, NO_ICONS
}
