package t3.utils.docsview.tableview;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import app.utils.document.DocumentNode;
import app.utils.document.FieldType;

/**
 * A column of the documents table: the field at a path, e.g. "address.city", in every row.
 */
public class DocumentColumn {

    /** Decides whether a cell of the column may be edited. */
    @FunctionalInterface
    public interface EditPolicy {
        boolean canEdit(DocumentColumn column, TableRow row);
    }

    /** A level of the path, with its type where a document showed it. */
    public static class Segment {
        private final String name;
        private final Optional<FieldType> type;

        public Segment(String name, Optional<FieldType> type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public Optional<FieldType> getType() {
            return type;
        }
    }

    public static class FieldPath {
        private final List<Segment> segments;

        FieldPath(List<Segment> segments) {
            this.segments = segments;
        }

        public List<Segment> getSegments() {
            return segments;
        }
    }

    private final FieldPath fieldPath;
    private final FieldType fieldType;
    private final EditPolicy editPolicy;

    /** fieldType is the type most documents have at the path */
    public DocumentColumn(List<Segment> segments, FieldType fieldType, EditPolicy editPolicy) {
        this.fieldPath = new FieldPath(segments);
        this.fieldType = fieldType;
        this.editPolicy = editPolicy;
    }

    public String getName() {
        return fieldPath.segments.stream().map(Segment::getName).collect(Collectors.joining("."));
    }

    public FieldType getFieldType() {
        return fieldType;
    }

    public FieldPath getFieldPath() {
        return fieldPath;
    }

    public EditPolicy getEditPolicy() {
        return editPolicy;
    }

    /** the row's node at the column's path, if the row has one */
    public Optional<DocumentNode> findNode(TableRow row) {
        List<String> names = fieldPath.segments.stream().map(Segment::getName).collect(Collectors.toList());
        return Optional.ofNullable(row.getDocument().resolvePath(names));
    }
}
