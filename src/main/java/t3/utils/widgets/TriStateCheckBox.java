package t3.utils.widgets;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

import app.utils.TriState;

/**
 * A check box with a third, partly-on state. A click turns it on, or off when it was on, and
 * reports the new state to the change handler.
 */
public class TriStateCheckBox extends Composite
{
    private final Button checkBox;
    private TriState state = TriState.FALSE;
    private Consumer<TriState> changeHandler = s -> {};

    public TriStateCheckBox(Composite parent)
    {
        super(parent, SWT.NONE);
        setLayout(new FillLayout());
        setBackgroundMode(SWT.INHERIT_FORCE);
        checkBox = new Button(this, SWT.CHECK);
        checkBox.addSelectionListener(new CheckBoxSelectionListener(this));
    }

    void run()
    {
        setState(state == TriState.TRUE ? TriState.FALSE : TriState.TRUE);
        changeHandler.accept(state);
    }

    public TriState getState()
    {
        return state;
    }

    public void setState(TriState state)
    {
        this.state = state;
        checkBox.setSelection(state != TriState.FALSE);
        checkBox.setGrayed(state == TriState.MIDDLE);
    }

    public void onChange(Consumer<TriState> handler)
    {
        changeHandler = handler;
    }

    @Override
    public void setToolTipText(String text)
    {
        super.setToolTipText(text);
        checkBox.setToolTipText(text);
    }
}
