package t3.utils.gui.dialogs.preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.commons.math3.util.Pair;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import t3.utils.gui.dialogs.prefs.ValidationResult;
import t3.utils.gui.preferences.category.ControlOverlay;

/**
 * One page of the settings dialog. It is built on first use and keeps the texts it shows, paired
 * with their controls, so the dialog's search can find and highlight them.
 */
public abstract class BasePreferencePage {

    private final Composite parent;
    private final List<Pair<String, ? extends Control>> labelledPairs = new ArrayList<>();
    private final Map<Control, ControlOverlay> overlays = new HashMap<>();
    private Composite control;
    protected Composite content;
    protected Composite scrolledComposite;

    protected BasePreferencePage(Composite parent) {
        this.parent = parent;
    }

    protected abstract void createContents(Composite parent);

    protected void loadSettings() {
    }

    protected void applySettings() {
    }

    protected void saveIconSettings() {
    }

    protected boolean isDirty() {
        return false;
    }

    public ValidationResult validate() {
        return null;
    }

    public void restoreDefaults() {
    }

    public Composite getControl() {
        if (control == null) {
            control = new Composite(parent, SWT.NONE);
            control.setLayout(new FillLayout());
            createContents(control);
        }
        return control;
    }

    /** Builds the page on first use, later reloads its settings. */
    public void refresh() {
        if (control == null) {
            getControl();
        } else {
            loadSettings();
        }
    }

    boolean isCreated() {
        return control != null;
    }

    boolean hasChanges() {
        return isCreated() && isDirty();
    }

    void apply() {
        applySettings();
        saveIconSettings();
    }

    /** Runs the supplier at once; a pair already held is not added twice. */
    public void addLabelledPair(Supplier<Pair<String, ? extends Control>> entry) {
        Pair<String, ? extends Control> pair = entry.get();
        if (!labelledPairs.contains(pair)) {
            labelledPairs.add(pair);
        }
    }

    public void removeLabelledPair(Supplier<Pair<String, ? extends Control>> entry) {
        labelledPairs.remove(entry.get());
    }

    /** True when one of the page's texts contains the lower-case query. */
    public boolean matches(String query) {
        return labelledPairs.stream().anyMatch(pair -> pair.getKey().toLowerCase().contains(query));
    }

    /** Marks the controls whose text contains the query; an empty query clears every mark. */
    void highlight(String query) {
        for (Pair<String, ? extends Control> pair : labelledPairs) {
            Control labelled = pair.getValue();
            ControlOverlay overlay = overlays.computeIfAbsent(labelled, c -> new ControlOverlay(c, control));
            overlay.setHighlighted(!query.isEmpty() && pair.getKey().toLowerCase().contains(query));
            labelled.getParent().redraw();
        }
    }
}
