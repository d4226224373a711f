/*
 * Preference page with one check box per type, keyed by the type's String.valueOf text. The caller
 * supplies how to read and store the type names: loadSettings ticks the boxes whose names are
 * stored, and applySettings stores the ticked names in box order. When linked is set, each
 * TypeDependency added before createContents becomes a link that copies that view's current
 * selection into the boxes.
 */
package t3.utils.gui.dialogs.preferences.pages;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.commons.math3.util.Pair;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

import t3.utils.gui.dialogs.preferences.pages.colors.ColorScope;
import t3.utils.gui.dialogs.preferences.pages.colors.TypeDependency;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * Chooses the data types a view shows in colour, one check box per type; a linked page can take
 * over the selection of the views it depends on.
 */
public class ViewSettingsPage extends TitledPage {

    private final ColorScope config;
    private final List<?> types;
    private final Supplier<List<String>> storedTypes;
    private final Consumer<List<String>> storeTypes;
    private final boolean linked;
    /**
     * Read only in createContents, so dependencies added after the page is built get no link.
     */
    private final List<TypeDependency> dependencies = new ArrayList<>();
    /**
     * Insertion order follows types, so getSelectedTypes keeps the order of the boxes. Two types
     * with the same text share one key, and the later box replaces the earlier one in the map.
     */
    private final Map<String, Button> checks = new LinkedHashMap<>();

    public ViewSettingsPage(Composite parent, String title, ColorScope config, List<?> types,
            Supplier<List<String>> storedTypes, Consumer<List<String>> storeTypes, boolean linked) {
        super(parent, title);
        this.config = config;
        this.types = types;
        this.storedTypes = storedTypes;
        this.storeTypes = storeTypes;
        this.linked = linked;
    }

    public void addDependencies(List<TypeDependency> added) {
        dependencies.addAll(added);
    }

    @Override
    protected void createContents(Composite parent) {
        super.createContents(parent);
        addLabelledPair(() -> {
            Label label = new Label(content, SWT.NONE);
            label.setText(config.getDescription());
            label.setLayoutData(LayoutDataBuilder.fillDefaults().span(3, 1).build());
            return new Pair<>(config.getDescription(), label);
        });
        for (Object type : types) {
            String name = String.valueOf(type);
            addLabelledPair(() -> {
                Button check = new Button(content, SWT.CHECK);
                check.setText(name);
                checks.put(name, check);
                return new Pair<>(name, check);
            });
        }
        if (linked) {
            for (TypeDependency dependency : dependencies) {
                addLabelledPair(() -> {
                    Link link = new Link(content, SWT.NONE);
                    String text = "Use the same types as the " + dependency.getViewName();
                    link.setText("<a>" + text + "</a>");
                    link.setLayoutData(LayoutDataBuilder.fillDefaults().span(3, 1).indent(0, 10).build());
                    // The dependency's selection is read on each click, not when the link is
                    // built.
                    link.addListener(SWT.Selection, e -> select(dependency.getSelectedTypes()));
                    return new Pair<>(text, link);
                });
            }
        }
        // Runs after all boxes exist, so select reaches each of them.
        loadSettings();
    }

    public List<String> getSelectedTypes() {
        return checks.entrySet().stream().filter(e -> e.getValue().getSelection()).map(Map.Entry::getKey).toList();
    }

    private void select(List<String> selected) {
        // Names with no box are ignored and every box not named is cleared, so an empty list
        // unticks all boxes.
        checks.forEach((name, check) -> check.setSelection(selected.contains(name)));
    }

    @Override
    protected void loadSettings() {
        select(storedTypes.get());
    }

    @Override
    protected void applySettings() {
        storeTypes.accept(getSelectedTypes());
    }
}
