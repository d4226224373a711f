package t3.utils.mongo.query;

import java.util.List;

/** The call the cursor is in: callee, argument index and the brackets, colons and commas since, in order. */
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
