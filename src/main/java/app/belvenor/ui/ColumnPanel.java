package app.belvenor.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * Specialized {@link Composite} in which a set of labels can be arranged
 * vertically.
 */
public class ColumnPanel extends Composite {
    /**
     * Single-column grid, so children stack vertically. The 400 width hint sets the preferred
     * width, and the panel grabs spare space both ways.
     */
    public ColumnPanel(Composite parent, int style) {
        super(parent, style);

        setLayout(GridLayoutBuilder.empty()
            .columns(1)
            .build());
        setLayoutData(LayoutDataBuilder.fillDefaults()
            .grab(true, true)
            .hint(400, SWT.DEFAULT)
            .build());
    }
}
