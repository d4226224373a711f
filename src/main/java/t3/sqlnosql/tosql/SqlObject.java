package t3.sqlnosql.tosql;

import java.util.HashMap;
import java.util.Map;

/**
 * A named SQL object of a type, e.g. a column of type "VARCHAR(255)"; kept as a plain map.
 */
public class SqlObject {
    private final String name;
    private final String type;

    public SqlObject(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public Map toMap() {
        Map map = new HashMap();
        map.put("name", name);
        map.put("type", type);
        return map;
    }

    public static SqlObject fromMap(Map data) {
        return new SqlObject((String) data.get("name"), (String) data.get("type"));
    }
}
