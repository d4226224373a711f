/*
 * Package-private holder of a name, an EntryKind and a modifier set; the two-argument constructor
 * uses the immutable Collections.emptySet().
 */
package t3.utils.mongo.query;

import java.util.Collections;
import java.util.Set;

class NamedEntry {
    String name;
    EntryKind kind;
    Set modifiers;

    public NamedEntry(String name, EntryKind kind) {
        this(name, kind, Collections.emptySet());
    }

    public NamedEntry(String name, EntryKind kind, Set modifiers) {
        this.name = name;
        this.kind = kind;
        this.modifiers = modifiers;
    }

}
