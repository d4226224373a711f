package t3.utils.gui;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import t3.utils.widgets.GridLayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

/**
 * A file path field with a button that browses for the file. Each edit goes to the change
 * consumer; the browse supplier returns the chosen path, or null when it has set it itself.
 */
public class FileChooser extends Composite {
    private final Text text;
    private final Button browseButton;
    private String extension = "";

    public FileChooser(Composite parent, Consumer<String> onChange, Supplier<String> browse, Supplier<String> initial) {
        super(parent, SWT.NONE);
        setLayout(GridLayoutBuilder.empty().columns(2).margins(0, 0).build());
        setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        text = new Text(this, SWT.BORDER);
        text.setLayoutData(LayoutDataBuilder.fillDefaults().grab(true, false).build());
        text.setText(initial.get());
        text.addModifyListener(e -> onChange.accept(text.getText()));
        browseButton = new Button(this, SWT.PUSH);
        browseButton.setText("Browse...");
        browseButton.addListener(SWT.Selection, e -> {
            String chosen = browse.get();
            if (chosen != null) {
                setPath(chosen);
            }
        });
    }

    /** For a file to be written: the button saves as, and a name typed without the extension gets it when the field is left. */
    public void setSaveMode() {
        browseButton.setText("Save As...");
        text.addListener(SWT.FocusOut, e -> {
            String path = text.getText().trim();
            if (extension.length() > 1 && !path.isEmpty() && !path.endsWith(extension)) {
                text.setText(path + extension);
            }
        });
    }

    /** The extension with its dot, e.g. ".sql"; shown as the hint of an empty field. */
    public void setExtension(String extension) {
        this.extension = extension;
        text.setMessage("*" + extension);
    }

    public String getPath() {
        return text.getText();
    }

    public void setPath(String path) {
        text.setText(path);
    }
}
