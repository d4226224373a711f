/*
 * Base preference page that builds the inherited content composite as a three-column grid and puts
 * the bold title in its first row. Subclasses call super.createContents first, because content is
 * created here and every later row is built inside it. After that they add their rows through
 * addLabelledPair or addPathField.
 */
package t3.utils.gui.dialogs.preferences.pages;

import org.apache.commons.math3.util.Pair;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import t3.utils.gui.dialogs.preferences.BasePreferencePage;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetFactory;

/**
 * A page headed by its title on a three-column grid; pages with settings add their rows below it.
 */
public class TitledPage extends BasePreferencePage {

    private final String title;

    protected TitledPage(Composite parent, String title) {
        super(parent);
        this.title = title;
    }

    @Override
    protected void createContents(Composite parent) {
        content = new Composite(parent, SWT.NONE);
        // Three columns fit the label, field and button of a path row; margins are 25 by 10 and
        // spacing is 5 by 10.
        content.setLayout(GridLayoutBuilder.compact().columns(3).margins(25, 10).spacing(5, 10).build());
        addLabelledPair(() -> {
            Label label = new Label(content, SWT.NONE);
            label.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
            label.setText(title);
            label.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).span(3, 1).build());
            return new Pair<>(title, label);
        });
    }

    /** A labelled row with a text field and a button choosing a folder or a file for it. */
    protected Text addPathField(String labelText, boolean folder) {
        // The label takes the first column, the text field the second and the Browse button the
        // third, so each path row fills exactly one grid row.
        addLabelledPair(() -> {
            Label label = new Label(content, SWT.NONE);
            label.setText(labelText);
            return new Pair<>(labelText, label);
        });
        Text path = WidgetFactory.TEXT.create(content);
        path.setLayoutData(LayoutDataBuilder.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).build());
        Button browse = new Button(content, SWT.PUSH);
        browse.setText("Browse...");
        browse.addListener(SWT.Selection, e -> {
            String chosen;
            if (folder) {
                DirectoryDialog dialog = new DirectoryDialog(content.getShell());
                // The current text seeds the dialog, as the starting folder here or as the
                // preselected file name below.
                dialog.setFilterPath(path.getText());
                chosen = dialog.open();
            } else {
                FileDialog dialog = new FileDialog(content.getShell(), SWT.OPEN);
                dialog.setFileName(path.getText());
                chosen = dialog.open();
            }
            // A cancelled dialog returns null and leaves the field as it was.
            if (chosen != null) {
                path.setText(chosen);
            }
        });
        return path;
    }
}
