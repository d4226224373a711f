package t3.utils.mongo.query;

import java.util.List;

/**
 * The call or index access the cursor is in: what is called, the argument the cursor is at and the
 * brackets, colons and commas opened since, left to right.
 */
public class CallSite {

    private final CallKind kind;
    private final CompletionNode callee;
    private final int argumentIndex;
    private final List<BracketKind> brackets;

    public CallSite(CallKind kind, CompletionNode callee, int argumentIndex, List<BracketKind> brackets) {
        this.kind = kind;
        this.callee = callee;
        this.argumentIndex = argumentIndex;
        this.brackets = brackets;
    }

    public CallKind getKind() {
        return kind;
    }

    public CompletionNode getCallee() {
        return callee;
    }

    public int getArgumentIndex() {
        return argumentIndex;
    }

    public List<BracketKind> getBrackets() {
        return brackets;
    }
}
