/*
 * Filter choices for tree entries by table type, each pairing a display label with a keyword
 * checked against a type string. SYSTEM matches any type that contains its keyword, for example
 * "SYSTEM TABLE", while the others need an exact match.
 */
package t3.utils.export.sqltables;

public enum TableTypeFilter {
    /**
     * Null keyword: matchesFilter returns false for ALL, because equals(null) is false for any
     * type string.
     */
    ALL("All", null),
    TABLE("Tables", "TABLE"),
    VIEW("Views", "VIEW"),
    SYSTEM("System Tables", "SYSTEM");

    private final String displayString;
    private final String filterKeyword;

    TableTypeFilter(String displayString, String filterKeyword) {
        this.displayString = displayString;
        this.filterKeyword = filterKeyword;
    }

    public boolean matchesFilter(String type) {
        if (this.equals(TableTypeFilter.SYSTEM)) {
            // A null type throws NullPointerException here; the exact-match branch just returns
            // false.
            return type.contains(TableTypeFilter.SYSTEM.filterKeyword);
        } else {
            return type.equals(filterKeyword);
        }
    }

    public String getDisplayString() {
        return displayString;
    }

    public String getFilterKeyword() {
        return filterKeyword;
    }

    /**
     * Any unknown label, including "All", maps to ALL.
     */
    public static TableTypeFilter fromDisplayString(String displayString) {
        return switch (displayString) {
            case "Tables" -> TABLE;
            case "Views" -> VIEW;
            case "System Tables" -> SYSTEM;
            default -> ALL;
        };
    }
}
