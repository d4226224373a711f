/*
 * Builds a two-column strip with the severity's icon and a wrapping text, both on the severity's
 * background, across the parent's width. It keeps the given text and its label so the page's
 * search can pair them.
 */
package t3.utils.gui.prefs.common;

import org.apache.commons.math3.util.Pair;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import t3.utils.gui.dialogs.style.Severity;
import t3.utils.gui.icons.IconProvider;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * A notice across its parent: the severity's icon and a wrapping text on the severity's colour.
 */
public class InfoBanner {

    private final String text;
    private final Label textLabel;

    public InfoBanner(Composite parent, String text, Severity severity) {
        this.text = text;
        Composite banner = new Composite(parent, SWT.NONE);
        // Two columns hold the icon and the text. The margins and the 8-pixel gap keep both away
        // from the coloured edge.
        banner.setLayout(GridLayoutBuilder.compact().columns(2).spacing(8, 0).margins(8, 6).build());
        banner.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        // SWT children do not take on a composite's background, so each label below sets the same
        // colour itself.
        banner.setBackground(severity.getBackgroundColor());
        Label icon = new Label(banner, SWT.NONE);
        icon.setImage(IconProvider.getImage(severity.getIcon()));
        icon.setBackground(severity.getBackgroundColor());
        // Top alignment keeps the icon beside the first line when the text wraps onto several
        // lines.
        icon.setLayoutData(LayoutDataBuilder.swtDefaults().align(SWT.BEGINNING, SWT.BEGINNING).build());
        textLabel = new Label(banner, SWT.WRAP);
        textLabel.setText(text);
        textLabel.setBackground(severity.getBackgroundColor());
        // Fixed black is used instead of the system text colour.
        textLabel.setForeground(banner.getDisplay().getSystemColor(SWT.COLOR_BLACK));
        // A wrapping label measures itself at its full one-line width unless it has a width hint.
        // The 300 hint sets its preferred width, and grab lets it stretch to fill the row.
        textLabel.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).hint(300, SWT.DEFAULT).build());
    }

    /** The banner's text with the label showing it, for the page's search. */
    public Pair<String, Control> toTextPair() {
        // The pair holds the text passed to the constructor.
        return new Pair<>(text, textLabel);
    }
}
