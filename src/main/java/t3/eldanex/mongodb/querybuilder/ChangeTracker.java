package t3.eldanex.mongodb.querybuilder;

import org.pmw.tinylog.Logger;

import t3.utils.text.Escapes;

/** Field name formatting for the query text, and the record of edits made in the builder. */
final class ChangeTracker {

    private ChangeTracker() {
    }

    /** A field name as a key of the query text: as it is when it is a plain or already quoted name, else quoted. */
    static String formatFieldName(String name) {
        if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
            return name;
        }
        return Escapes.FIELD_NAME_ESCAPER.escape(name);
    }

    static void markChanged() {
        Logger.debug("Query builder value type changed");
    }
}
