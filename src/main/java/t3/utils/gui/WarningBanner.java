package t3.utils.gui;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

import t3.utils.gui.icons.Icon;
import t3.utils.gui.icons.IconProvider;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * An icon and a message whose &lt;a href="..."&gt; links report their href to the link listeners.
 */
public class WarningBanner extends Composite {
    private final Link message;

    /** background: null keeps the parent's; style: of the message, e.g. SWT.WRAP */
    public WarningBanner(Composite parent, String text, Icon icon, Color background, int style) {
        super(parent, SWT.NONE);
        setLayout(GridLayoutBuilder.compact().columns(2).margins(5, 5).spacing(8, 0).build());
        setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        if (background != null) {
            setBackground(background);
        }
        setBackgroundMode(SWT.INHERIT_FORCE);
        new Label(this, SWT.NONE).setImage(IconProvider.getImage(icon));
        message = new Link(this, style);
        message.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).hint(300, SWT.DEFAULT).build());
        message.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
        getParent().layout(true, true);
    }

    /** The event's text is the href of the clicked link. */
    public void addLinkListener(Consumer<SelectionEvent> listener) {
        message.addSelectionListener(SelectionListener.widgetSelectedAdapter(listener));
    }
}
