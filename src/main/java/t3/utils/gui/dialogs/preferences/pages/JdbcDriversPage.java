/*
 * Preference page that lists driver file paths in a multi-select list, with Add and Remove buttons
 * beside it. The list is the working copy: createContents fills it from AppSettings through
 * loadSettings, and the buttons change only the list. applySettings stores the items in their
 * current order, and restoreDefaults empties the list without storing anything.
 */
package t3.utils.gui.dialogs.preferences.pages;

import java.io.File;
import java.util.Arrays;

import org.apache.commons.math3.util.Pair;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

import t3.utils.settings.AppSettings;
import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * The JDBC driver files SQL connections load their drivers from.
 */
public class JdbcDriversPage extends TitledPage {

    private List driverFiles;

    public JdbcDriversPage(Composite parent) {
        super(parent, "JDBC drivers");
    }

    @Override
    protected void createContents(Composite parent) {
        super.createContents(parent);
        addLabelledPair(() -> {
            Label label = new Label(content, SWT.NONE);
            String text = "Driver files (.jar):";
            label.setText(text);
            // The label spans all three grid columns, so the list starts on the next row.
            label.setLayoutData(LayoutDataBuilder.fillDefaults().span(3, 1).build());
            return new Pair<>(text, label);
        });
        driverFiles = new List(content, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        // The list takes two of the three columns and is 150 pixels high; the button column fills
        // the third.
        driverFiles.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).span(2, 1).hint(SWT.DEFAULT, 150).build());

        Composite buttons = new Composite(content, SWT.NONE);
        buttons.setLayout(GridLayoutBuilder.compact().spacing(0, 5).build());
        buttons.setLayoutData(LayoutDataBuilder.fillDefaults().build());
        Button add = new Button(buttons, SWT.PUSH);
        add.setText("Add...");
        add.setLayoutData(LayoutDataBuilder.fillDefaults().build());
        add.addListener(SWT.Selection, e -> {
            FileDialog dialog = new FileDialog(content.getShell(), SWT.OPEN | SWT.MULTI);
            dialog.setFilterExtensions(new String[] {"*.jar", "*"});
            // open returns null when the user cancels, so nothing is added then.
            if (dialog.open() != null) {
                // getFileNames gives bare names relative to getFilterPath, so each is joined to
                // that folder: a.jar and b.jar picked in folder d become d/a.jar and d/b.jar.
                // Paths already listed are added again.
                for (String name : dialog.getFileNames()) {
                    driverFiles.add(dialog.getFilterPath() + File.separator + name);
                }
            }
        });
        Button remove = new Button(buttons, SWT.PUSH);
        remove.setText("Remove");
        remove.setLayoutData(LayoutDataBuilder.fillDefaults().build());
        // Removes all selected rows at once; with nothing selected the index array is empty and
        // the list stays as it is.
        remove.addListener(SWT.Selection, e -> driverFiles.remove(driverFiles.getSelectionIndices()));
        loadSettings();
    }

    @Override
    protected void loadSettings() {
        driverFiles.setItems(AppSettings.getInstance().getJdbcDriverFiles().toArray(String[]::new));
    }

    @Override
    protected void applySettings() {
        AppSettings.getInstance().setJdbcDriverFiles(Arrays.asList(driverFiles.getItems()));
    }

    @Override
    public void restoreDefaults() {
        driverFiles.removeAll();
    }
}
