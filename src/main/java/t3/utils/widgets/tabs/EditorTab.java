package t3.utils.widgets.tabs;

import org.eclipse.swt.widgets.Composite;

import t3.utils.state.Snapshot;

/**
 * Content of a main-window tab whose state can be captured and restored later.
 */
public abstract class EditorTab extends Composite
{
    protected EditorTab(Composite parent, int style)
    {
        super(parent, style);
    }

    public abstract Snapshot createSnapshot();
}
