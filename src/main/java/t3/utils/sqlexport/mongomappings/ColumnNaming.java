package t3.utils.sqlexport.mongomappings;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * How the path of a nested field becomes a column name (and a child table's name).
 */
public enum ColumnNaming {
    UNDERSCORE("address_city"),
    CAMEL_CASE("addressCity");

    private final String example;

    ColumnNaming(String example) {
        this.example = example;
    }

    public String getExample() {
        return example;
    }

    public String name(List<String> path) {
        if (this == UNDERSCORE) {
            return String.join("_", path);
        }
        StringBuilder name = new StringBuilder(path.get(0));
        for (String part : path.subList(1, path.size())) {
            name.append(StringUtils.capitalize(part));
        }
        return name.toString();
    }
}
