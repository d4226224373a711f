/*
 * A two-column row holding a progress bar that takes the spare width and a toolbar with one cancel
 * button. Each click on the button runs the given action.
 */
package t3.utils.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;

/**
 * A progress bar with a cancel button that runs the given action.
 */
public class ProgressPanel extends Composite
{
    public ProgressPanel(Composite parent, int style, boolean indeterminate, boolean smooth, Runnable onCancel)
    {
        super(parent, style);
        setLayout(GridLayoutBuilder.compact().columns(2).build());

        // The style bits combine as chosen, e.g. indeterminate and not smooth gives
        // SWT.INDETERMINATE alone.
        ProgressBar bar = new ProgressBar(this, (indeterminate ? SWT.INDETERMINATE : SWT.NONE) | (smooth ? SWT.SMOOTH : SWT.NONE));
        // Fills the width but stays vertically centred, so the bar keeps its own height within the
        // row.
        bar.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).build());

        ToolBar toolBar = WidgetFactory.TOOL_BAR.create(this);
        ToolItem cancel = new ToolItem(toolBar, SWT.PUSH);
        cancel.setImage(IconProvider.getImage(Icon.Cancel));
        cancel.setToolTipText("Cancel");
        // Nothing disables the button after a click, so each further click runs the action again.
        cancel.addListener(SWT.Selection, e -> onCancel.run());
    }
}
