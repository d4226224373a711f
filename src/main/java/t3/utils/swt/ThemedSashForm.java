package t3.utils.swt;

import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;

import t3.utils.gui.theming.Theme;

/**
 * A sash form whose sashes take the theme's sash colour.
 */
public class ThemedSashForm extends SashForm {

    public ThemedSashForm(Composite parent, int style) {
        super(parent, style);
        setBackground(Theme.getColor("sash", getBackground()));
    }
}
