/*
 * An abstract factory with one shared instance per widget kind. Subclasses implement createWidget,
 * and create casts its result to whatever type the caller expects. Protected helpers build tables,
 * trees and toolbars from flags, for subclasses to combine.
 */
package t3.utils.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Widget;

/**
 * Makes one kind of widget with the program's usual styles.
 */
public abstract class WidgetFactory
{
    public static final WidgetFactory TOOL_BAR = new ToolBarFactory();
    public static final WidgetFactory COMBO = new ComboFactory();
    public static final WidgetFactory EDITABLE_COMBO = new EditableComboFactory();
    public static final WidgetFactory TEXT = new TextFactory();
    public static final WidgetFactory PASSWORD = new PasswordFactory();
    public static final WidgetFactory TABLE = new CheckTableFactory();

    public abstract Widget createWidget(Composite composite);

    /**
     * The cast is unchecked and takes effect at the call site, so asking for the wrong type, e.g.
     * a Text from COMBO, fails there with a ClassCastException, not here.
     */
    @SuppressWarnings("unchecked")
    public <W extends Widget> W create(Composite composite)
    {
        return (W) createWidget(composite);
    }

    /**
     * Grid lines and the header are set after creation because they are properties, not style
     * bits.
     */
    protected Table newTable(Composite composite, boolean fullSelection, boolean multi, boolean check, boolean linesVisible,
        boolean headerVisible, boolean border, boolean scrollBars)
    {
        Table table = new Table(composite, style(fullSelection, multi, check, border, scrollBars));
        table.setLinesVisible(linesVisible);
        table.setHeaderVisible(headerVisible);
        return table;
    }

    protected Tree newTree(Composite composite, boolean fullSelection, boolean multi, boolean check, boolean linesVisible,
        boolean headerVisible, boolean border, boolean scrollBars)
    {
        Tree tree = new Tree(composite, style(fullSelection, multi, check, border, scrollBars));
        tree.setLinesVisible(linesVisible);
        tree.setHeaderVisible(headerVisible);
        return tree;
    }

    protected ToolBar newToolBar(Composite composite, int style)
    {
        // Every toolbar is flat with item text to the right of images; style adds further bits.
        return new ToolBar(composite, SWT.FLAT | SWT.RIGHT | style);
    }

    /**
     * E.g. fullSelection, multi and scrollBars give FULL_SELECTION | MULTI | H_SCROLL | V_SCROLL;
     * when multi is false, SINGLE is set instead.
     */
    private static int style(boolean fullSelection, boolean multi, boolean check, boolean border, boolean scrollBars)
    {
        return (fullSelection ? SWT.FULL_SELECTION : 0)
            | (multi ? SWT.MULTI : SWT.SINGLE)
            | (check ? SWT.CHECK : 0)
            | (border ? SWT.BORDER : 0)
            | (scrollBars ? SWT.H_SCROLL | SWT.V_SCROLL : 0);
    }
}
