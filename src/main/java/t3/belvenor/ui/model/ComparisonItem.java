package t3.belvenor.ui.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Color;

import app.utils.document.SyncType;
import t3.comparison.FieldPair;

/**
 * The comparison of one source collection with one target collection: its document pairs, as rows of
 * the two trees.
 */
public class ComparisonItem {
    private final FieldPair source;
    private final FieldPair target;
    private final List<DocumentItem> sourceDocuments = new ArrayList<>();
    private final List<DocumentItem> targetDocuments = new ArrayList<>();
    private boolean highlighted;

    public ComparisonItem(FieldPair source, FieldPair target) {
        this.source = source;
        this.target = target;
    }

    public FieldPair getSource() {
        return source;
    }

    public FieldPair getTarget() {
        return target;
    }

    public void addDocuments(DocumentItem sourceDocument, DocumentItem targetDocument) {
        sourceDocuments.add(sourceDocument);
        targetDocuments.add(targetDocument);
    }

    public List<DocumentItem> getSourceDocuments() {
        return sourceDocuments;
    }

    public List<DocumentItem> getTargetDocuments() {
        return targetDocuments;
    }

    /** the number of document pairs of the given type */
    public long count(SyncType type) {
        return sourceDocuments.stream().filter(document -> document.getNode().getSyncType() == type).count();
    }

    /** whether this is the comparison whose documents the trees show */
    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /** the differing colour when any document pair is not identical, else none */
    public Color getColor() {
        return count(SyncType.IDENTICAL) == sourceDocuments.size() ? null : SyncType.DIFFERING.getSyncColour();
    }
}
