package t3.sqlnosql;

import com.google.common.base.Strings;

import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Writes table locations the way users read them.
 */
public final class TableNames {

    private TableNames() {
    }

    /** The non-empty parts joined by dots: ("shop", null) gives "shop", ("db", "dbo") gives "db.dbo". */
    public static String qualify(String catalog, String schema) {
        return Stream.of(catalog, schema).filter(s -> !Strings.isNullOrEmpty(s)).collect(Collectors.joining("."));
    }
}
