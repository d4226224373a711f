/*
 * Forwards each selection of a widget to the TriStateCheckBox it was built for by calling its run
 * method; default selection keeps the SelectionAdapter no-op.
 */
package t3.utils.widgets;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CheckBoxSelectionListener extends SelectionAdapter
{
    final TriStateCheckBox handler;

    CheckBoxSelectionListener(TriStateCheckBox handler)
    {
        super();
        this.handler = handler;
    }

    @Override
    public void widgetSelected(SelectionEvent e)
    {
        handler.run();
    }
}
