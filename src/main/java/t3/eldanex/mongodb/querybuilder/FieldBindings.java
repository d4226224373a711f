package t3.eldanex.mongodb.querybuilder;

import app.utils.document.DocumentNode;

/**
 * Holds a primary and an optional secondary document node together with
 * a comparison operator.
 *
 */
public class FieldBindings {

    final DocumentNode primary;
    final DocumentNode secondary;
    final ComparisonOp comparison;

    /**
     * Single-field form: secondary stays null, so anything that reads secondary must allow for
     * null.
     */
    public FieldBindings(DocumentNode field, ComparisonOp op) {
        this(field, null, op);
    }
    
    public FieldBindings(DocumentNode primary, DocumentNode secondary, ComparisonOp op) {
        this.primary = primary;
        this.secondary = secondary;
        this.comparison = op;
    }

}
