package t3.utils.gui.dialogs.preferences.pages.colors;

import java.util.List;
import java.util.function.Supplier;

/**
 * Another view whose current type selection a colour page can take over.
 */
public class TypeDependency {

    private final String viewName;
    private final Supplier<List<String>> selectedTypes;

    public TypeDependency(String viewName, Supplier<List<String>> selectedTypes) {
        this.viewName = viewName;
        this.selectedTypes = selectedTypes;
    }

    public String getViewName() {
        return viewName;
    }

    public List<String> getSelectedTypes() {
        return selectedTypes.get();
    }
}
