package t3.utils.gui.theming;

/**
 * The themes a user can choose; system_theme follows the OS dark-mode flag.
 */
public enum ThemeChoice {
    system_theme("System"),
    dark_theme("Dark"),
    native_theme("Native");

    private final String name;

    ThemeChoice(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
