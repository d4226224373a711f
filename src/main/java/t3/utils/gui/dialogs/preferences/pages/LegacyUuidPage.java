/*
 * Preference page with one combo holding every UuidRepresentation value, each shown through
 * toShortString. loadSettings and applySettings copy the selection from and to AppSettings.
 * restoreDefaults selects LUUID without storing it.
 */
package t3.utils.gui.dialogs.preferences.pages;

import java.util.Arrays;

import org.apache.commons.math3.util.Pair;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import t3.utils.gui.TypedCombo;
import t3.utils.settings.AppSettings;
import t3.utils.settings.UuidRepresentation;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * The byte order legacy UUIDs (binary subtype 3) are shown and entered in.
 */
public class LegacyUuidPage extends TitledPage {

    private TypedCombo<UuidRepresentation> representation;

    public LegacyUuidPage(Composite parent) {
        super(parent, "Legacy UUID");
    }

    @Override
    protected void createContents(Composite parent) {
        super.createContents(parent);
        addLabelledPair(() -> {
            Label label = new Label(content, SWT.NONE);
            String text = "Legacy UUID encoding:";
            label.setText(text);
            return new Pair<>(text, label);
        });
        // The last argument turns each value into its display text, and the third selects the
        // stored value at creation, so the combo shows the setting before loadSettings ever runs.
        representation = new TypedCombo<>(content, Arrays.asList(UuidRepresentation.values()),
                AppSettings.getInstance().getUuidRepresentation(), UuidRepresentation::toShortString);
        // Span 2 places the combo in the two columns left beside its label.
        representation.setLayoutData(LayoutDataBuilder.swtDefaults().span(2, 1).build());
    }

    @Override
    protected void loadSettings() {
        representation.setSelectedItem(AppSettings.getInstance().getUuidRepresentation());
    }

    @Override
    protected void applySettings() {
        AppSettings.getInstance().setUuidRepresentation(representation.getSelectedItem());
    }

    @Override
    public void restoreDefaults() {
        representation.setSelectedItem(UuidRepresentation.LUUID);
    }
}
