/*
 * A value object for a completion proposal whose equality and hash cover all four fields.
 */
package app.utils;

import java.util.Objects;

/** A completion proposal: name, kind (see CompletionKinds), and optionally its origin and a detail. */
public class CompletionProposal {

    /**
     * name and kind must not be null, because equals calls equals on them directly.
     */
    private final String name;
    private final String kind;
    private final String qualifier;
    private final String detail;

    public CompletionProposal(String name, String kind) {
        // Leaves qualifier and detail null.
        this(name, kind, null, null);
    }

    public CompletionProposal(String name, String kind, String qualifier, String detail) {
        this.name = name;
        this.kind = kind;
        this.qualifier = qualifier;
        this.detail = detail;
    }

    public String getName() {
        return name;
    }

    public String getQualifier() {
        return qualifier;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public boolean equals(Object obj) {
        // Objects.equals on the optional fields, so two proposals that both lack a qualifier or
        // detail still match.
        return obj instanceof CompletionProposal other && name.equals(other.name) && kind.equals(other.kind)
            && Objects.equals(qualifier, other.qualifier) && Objects.equals(detail, other.detail);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares, keeping the two consistent.
        return Objects.hash(name, kind, qualifier, detail);
    }
}
