package t3.belvenor.ui.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Display;

import app.utils.document.DocumentNode;
import app.utils.document.FieldType;
import app.utils.document.RootDocument;
import app.utils.document.SyncType;
import t3.utils.gui.theming.Theme;
import t3.utils.text.TextSerializer;

/**
 * A row of one of the two document trees. Rows of the two trees pair up one to one; a node missing on one
 * side is stood in for by a hidden node of the same name and type.
 */
public class DocumentItem {
    private final DocumentNode node;
    private final DocumentItem parent;
    private final List<DocumentItem> children = new ArrayList<>();
    private DocumentItem partner;
    private boolean excluded;
    private boolean matchField;

    public DocumentItem(DocumentNode node, DocumentItem parent) {
        this.node = node;
        this.parent = parent;
        if (parent != null) {
            parent.children.add(this);
        }
    }

    /** Makes the two rows each other's counterpart. */
    public static void pair(DocumentItem source, DocumentItem target) {
        source.partner = target;
        target.partner = source;
    }

    public DocumentNode getNode() {
        return node;
    }

    public DocumentItem getParent() {
        return parent;
    }

    public List<DocumentItem> getChildren() {
        return children;
    }

    public DocumentItem getPartner() {
        return partner;
    }

    /** the top row: the document */
    public DocumentItem getRoot() {
        DocumentItem item = this;
        while (item.parent != null) {
            item = item.parent;
        }
        return item;
    }

    public void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }

    public void setMatchField(boolean matchField) {
        this.matchField = matchField;
    }

    /** Gives the whole subtree the sync type. */
    public void assignSyncType(SyncType type) {
        node.assignSyncType(type);
        children.forEach(child -> child.assignSyncType(type));
    }

    /** "name : value" coloured as the legend shows it; a stand-in row is blank */
    public StyledString getStyledLabel() {
        Display display = Display.getCurrent();
        Color background = node.getSyncType().getSyncColour();
        Color foreground = null;
        if (excluded) {
            background = Theme.getColor("tertiary-background",
                    Theme.getColor("dcs-field-excluded-background", display.getSystemColor(SWT.COLOR_GRAY)));
            foreground = display.getSystemColor(SWT.COLOR_DARK_GRAY);
        } else if (matchField) {
            foreground = Theme.getColor("dcs-match-field-text", display.getSystemColor(SWT.COLOR_BLUE));
        }
        Color rowBackground = background;
        Color rowForeground = foreground;
        return new StyledString(getText(), new StyledString.Styler() {
            @Override
            public void applyStyles(TextStyle style) {
                style.background = rowBackground;
                style.foreground = rowForeground;
            }
        });
    }

    private String getText() {
        if (node.isHidden()) {
            return "";
        }
        if (node instanceof RootDocument document) {
            return "_id : " + new TextSerializer().serialize(document.getIdNode());
        }
        if (node.getType() == FieldType.OBJECT) {
            return node.getName() + " : { " + node.getChildCount() + " fields }";
        }
        if (node.getType() == FieldType.ARRAY) {
            return node.getName() + " : [ " + node.getChildCount() + " elements ]";
        }
        return node.getName() + " : " + new TextSerializer().serialize(node);
    }
}
