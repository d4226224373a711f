package t3.utils.gui.theming;

/**
 * The themes a user can choose; system_theme follows the OS dark-mode flag.
 */
public enum Theme2 {
    system_theme("System"),
    dark_theme("Dark"),
    native_theme("Native");

    private final String name;

    Theme2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
