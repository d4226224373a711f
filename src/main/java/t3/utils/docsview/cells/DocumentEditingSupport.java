/*
 * Lets a document tree viewer rename nodes in place: the editor shows a node's name, and a
 * non-empty string typed into it goes to the view's renameNode. canEdit refuses when the feature
 * is off, the view is read-only, or the element is the root document or not a DocumentNode. It
 * also refuses the root's id field, array items and locked nodes.
 */
package t3.utils.docsview.cells;

import app.utils.Feature;
import app.utils.FeatureGate;
import t3.utils.docsview.DocumentView;
import app.utils.document.RootDocument;
import app.utils.document.DocumentNode;
import t3.utils.widgets.TextEditingSupport;

public class DocumentEditingSupport extends TextEditingSupport {

    private final DocumentView view;

    public DocumentEditingSupport(DocumentView view) {
        super(view.getViewer());
        this.view = view;
    }

    @Override
    protected boolean canEdit(Object element) {
        if (!FeatureGate.hasFeature(Feature.IN_PLACE_EDITING)) {
            return false;
        }
        if (view.isReadOnly()) {
            return false;
        }
        if (element instanceof RootDocument) {
            return false;
        }
        if (!(element instanceof DocumentNode)) {
            return false;
        }
        DocumentNode node = (DocumentNode) element;
        // The id key is protected only for direct children of a document with a known root, so the
        // same name deeper in the tree can still be renamed.
        if (node.isDocumentChild()
                && (node.getRoot() != null)
                && node.getName().equals(node.getRoot().getIdKey())) {
            return false;
        }
        if (node.isArrayItem()) {
            return false;
        }
        if (node.isLocked()) {
            return false;
        }
        return true;
    }

    /**
     * Elements that are not nodes show no value.
     */
    protected Object getValue(Object element) {
        if ((element != null) && (element instanceof DocumentNode)) {
            return ((DocumentNode) element).getName();
        }
        return null;
    }

    protected void setValue(Object element, Object value) {
        if ((element == null) || !(element instanceof DocumentNode)) {
            return;
        }
        // Non-string and empty values are ignored, so clearing the text leaves the name as it was.
        if ((value != null) && (value instanceof String)) {
            String text = (String) value;
            if (text.isEmpty()) {
                return;
            }
            view.renameNode((DocumentNode) element, text);
        }
    }
}
