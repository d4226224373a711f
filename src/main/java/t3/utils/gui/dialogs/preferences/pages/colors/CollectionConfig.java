package t3.utils.gui.dialogs.preferences.pages.colors;

/**
 * Which views a colour page speaks for, as the text heading its type list.
 */
public class CollectionConfig {

    private final String description;

    private CollectionConfig(String description) {
        this.description = description;
    }

    public static CollectionConfig forTableViews() {
        return new CollectionConfig("Data types shown in colour in this view:");
    }

    public static CollectionConfig forJsonViews() {
        return new CollectionConfig("Value types shown in colour in JSON views and editors:");
    }

    public String getDescription() {
        return description;
    }
}
