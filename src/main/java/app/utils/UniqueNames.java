package app.utils;

import java.util.Collection;

/**
 * Names that differ from the names already in use.
 */
public class UniqueNames {

    /** The name itself when it is free, else the name with the first free number, e.g. "name (2)". */
    public static String makeUnique(String name, Collection<String> used) {
        String unique = name;
        for (int i = 1; used.contains(unique); i++) {
            unique = name + " (" + i + ")";
        }
        return unique;
    }
}
