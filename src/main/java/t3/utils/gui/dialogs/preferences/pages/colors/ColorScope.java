package t3.utils.gui.dialogs.preferences.pages.colors;

/**
 * Which views a colour page speaks for, as the text heading its type list.
 */
public class ColorScope {

    private final String description;

    private ColorScope(String description) {
        this.description = description;
    }

    public static ColorScope forTableViews() {
        return new ColorScope("Data types shown in colour in this view:");
    }

    public static ColorScope forJsonViews() {
        return new ColorScope("Value types shown in colour in JSON views and editors:");
    }

    public String getDescription() {
        return description;
    }
}
