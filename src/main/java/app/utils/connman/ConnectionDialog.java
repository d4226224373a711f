/*
 * A JFace dialog that shows a connection record's fields in a two-column grid and rebuilds a
 * preview URI on each edit. It writes the fields back into the record only when Save is pressed
 * and the input parses. The record is changed in place, so ConnectionManager passes a copy when
 * the saved record must stay untouched until then. Save starts disabled and is enabled by the edit
 * listeners.
 */
package app.utils.connman;

import com.mongodb.Tag;
import com.mongodb.TagSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import t3.folders.FolderNode;
import t3.utils.connman.model.HostEntry;
import t3.utils.gui.dialogs.ErrorDialogs;

/**
 * Edits a MongoDB connection record: name, folder, servers, login, read preference and its own tool paths.
 * Save is enabled once something changed; the connection string the settings give is shown below them.
 */
public class ConnectionDialog extends Dialog {
    private static final String[] READ_PREFERENCES = {"primary", "primaryPreferred", "secondary",
            "secondaryPreferred", "nearest"};
    private final DatabaseConnection record;
    private final List<FolderNode> folders;
    /**
     * This is null until createButtonsForButtonBar runs, which JFace does after createDialogArea,
     * so the listeners must not fire before then.
     */
    Button saveButton;
    private Text nameText;
    private Combo folderCombo;
    private Text serversText;
    private Text userText;
    private Text passwordText;
    private Combo readPreferenceCombo;
    private Text tagsText;
    private Text toolsFolderText;
    private Text shellPathText;
    private Label uriLabel;

    public ConnectionDialog(Shell parent, DatabaseConnection record, List<FolderNode> folders) {
        super(parent);
        this.record = record;
        this.folders = folders;
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("MongoDB Connection");
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(2, false));
        nameText = addText(area, "Name:", record.getName(), SWT.NONE);
        new Label(area, SWT.NONE).setText("Folder:");
        folderCombo = new Combo(area, SWT.READ_ONLY);
        folderCombo.add("(none)");
        folders.forEach(folder -> folderCombo.add(folder.getName()));
        // Index 0 is "(none)", so each folder sits one place later. A folder id not in the list
        // gives indexOf -1, plus one, 0, which selects "(none)".
        folderCombo.select(folders.stream().map(FolderNode::getId).toList().indexOf(record.getFolderId()) + 1);
        serversText = addText(area, "Servers (host:port, ...):", String.join(", ", record.getServerNames()), SWT.NONE);
        userText = addText(area, "User name:", record.getUserName(), SWT.NONE);
        passwordText = addText(area, "Password:", record.getPassword(), SWT.PASSWORD);
        new Label(area, SWT.NONE).setText("Read preference:");
        readPreferenceCombo = new Combo(area, SWT.READ_ONLY);
        readPreferenceCombo.setItems(READ_PREFERENCES);
        // A stored preference not in READ_PREFERENCES gives -1, and SWT ignores an out-of-range
        // select, so the combo shows no choice.
        readPreferenceCombo.select(Arrays.asList(READ_PREFERENCES).indexOf(record.getReadPreference()));
        tagsText = addText(area, "Read preference tags (name:value, ...):", formatTags(record.getTags()), SWT.NONE);
        toolsFolderText = addText(area, "MongoDB tools folder (empty: global settings):", record.getToolsFolder(),
                SWT.NONE);
        shellPathText = addText(area, "Shell executable (empty: global settings):", record.getShellPath(), SWT.NONE);
        uriLabel = new Label(area, SWT.WRAP);
        uriLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
        for (Combo combo : List.of(folderCombo, readPreferenceCombo)) {
            combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            combo.addSelectionListener(new EnableButtonSelectionAdapter(this));
            combo.addSelectionListener(new RefreshSelectionAdapter(this));
        }
        // The listeners are added after the fields are filled, so the initial values do not count
        // as a change; each later edit enables Save and rebuilds the preview.
        for (Text text : List.of(nameText, serversText, userText, passwordText, tagsText, toolsFolderText, shellPathText)) {
            text.addModifyListener(event -> {
                saveButton.setEnabled(true);
                refreshFormats();
            });
        }
        return area;
    }

    static Text addText(Composite parent, String label, String value, int style) {
        new Label(parent, SWT.NONE).setText(label);
        Text text = new Text(parent, SWT.BORDER | style);
        text.setText(value);
        GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        data.widthHint = 320;
        text.setLayoutData(data);
        return text;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        saveButton = createButton(parent, IDialogConstants.OK_ID, "Save", true);
        saveButton.setEnabled(false);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        refreshFormats();
    }

    /** Shows the connection string of the settings as they are entered. */
    void refreshFormats() {
        StringBuilder uri = new StringBuilder("mongodb://");
        if (!userText.getText().isBlank()) {
            uri.append(userText.getText().trim()).append("@");
        }
        uri.append(serversText.getText().replace(" ", "")).append("/?readPreference=")
                .append(readPreferenceCombo.getText());
        if (!tagsText.getText().isBlank()) {
            uri.append("&readPreferenceTags=").append(tagsText.getText().replace(" ", ""));
        }
        uriLabel.setText(uri.toString());
        uriLabel.getParent().layout();
    }

    @Override
    protected void okPressed() {
        List<HostEntry> hosts = new ArrayList<>();
        List<Tag> tags = new ArrayList<>();
        try {
            // Each comma part goes to HostEntry.parse untrimmed, with DEFAULT_PORT as the port
            // argument, and blank parts such as one after a trailing comma are skipped.
            for (String server : serversText.getText().split(",")) {
                if (!server.isBlank()) {
                    hosts.add(HostEntry.parse(server, DatabaseConnection.DEFAULT_PORT));
                }
            }
            for (String tag : tagsText.getText().split(",")) {
                if (!tag.isBlank()) {
                    // The limit of 2 keeps any later colons in the value. A tag with no colon
                    // makes parts[1] throw ArrayIndexOutOfBoundsException, which the
                    // RuntimeException handler turns into the format message.
                    String[] parts = tag.split(":", 2);
                    tags.add(new Tag(parts[0].trim(), parts[1].trim()));
                }
            }
        } catch (RuntimeException e) {
            ErrorDialogs.showError(getShell(), "MongoDB Connection",
                    "Servers are written host:port and tags name:value, each list apart by commas.");
            return;
        }
        // These checks come after parsing, so format errors are reported first. Returning keeps
        // the dialog open with nothing written to the record.
        if (hosts.isEmpty() || nameText.getText().isBlank()) {
            ErrorDialogs.showError(getShell(), "MongoDB Connection", "A name and at least one server are needed.");
            return;
        }
        // Selection 0 ("(none)") and -1 (no selection) both store a null folder id; any other
        // index is shifted back by one into folders.
        int folder = folderCombo.getSelectionIndex();
        record.setName(nameText.getText());
        record.setFolderId(folder <= 0 ? null : folders.get(folder - 1).getId());
        record.setHosts(hosts);
        record.setUserName(userText.getText());
        record.setPassword(passwordText.getText(), true);
        record.setReadPreference(readPreferenceCombo.getText());
        record.setTags(new TagSet(tags));
        // The tool paths are trimmed so that whitespace-only input is stored as empty, which the
        // labels present as using the global settings.
        record.setToolsFolder(toolsFolderText.getText().trim());
        record.setShellPath(shellPathText.getText().trim());
        super.okPressed();
    }

    /**
     * Writes name:value pairs joined by ", ", the same form okPressed splits back apart.
     */
    private static String formatTags(TagSet tags) {
        List<String> pairs = new ArrayList<>();
        tags.forEach(tag -> pairs.add(tag.getName() + ":" + tag.getValue()));
        return String.join(", ", pairs);
    }
}
