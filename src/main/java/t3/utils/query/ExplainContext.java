package t3.utils.query;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Context while an explain document is parsed: the namespaces of the plans being read.
 */
public class ExplainContext {

    private final Deque<String> namespaces = new ArrayDeque<>();

    public void pushNamespace(String namespace) {
        namespaces.push(namespace);
    }

    public void popNamespace() {
        namespaces.pop();
    }

    /** The namespace of the innermost plan, or null outside any. */
    public String getNamespace() {
        return namespaces.peek();
    }
}
