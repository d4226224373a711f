package t3.comparison;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An ordered list of field specs, saved as a list of maps.
 */
public class FieldList implements Iterable<FieldSpec> {
    private final List<FieldSpec> fields = new ArrayList<>();

    public FieldList() {
    }

    public FieldList(FieldList other) {
        fields.addAll(other.fields);
    }

    public void addField(FieldSpec field) {
        fields.add(field);
    }

    public void clear() {
        fields.clear();
    }

    public int size() {
        return fields.size();
    }

    public FieldSpec fieldAt(int index) {
        return fields.get(index);
    }

    /** whether any spec means the field at the given path with the given name */
    public boolean matches(String path, String name) {
        return fields.stream().anyMatch(field -> field.matches(path, name));
    }

    @Override
    public Iterator<FieldSpec> iterator() {
        return fields.iterator();
    }

    public List toList() {
        List result = new ArrayList();
        for (FieldSpec field : fields) {
            Map map = new LinkedHashMap();
            map.put("fieldName", field.fieldName);
            map.put("occurrence", field.occurrence.name());
            result.add(map);
        }
        return result;
    }

    /** the list toList wrote, or null for null */
    public static FieldList fromList(List list) {
        if (list == null) {
            return null;
        }
        FieldList result = new FieldList();
        for (Map map : (List<Map>) list) {
            result.addField(new FieldSpec((String) map.get("fieldName"), FieldOccurrence.valueOf((String) map.get("occurrence"))));
        }
        return result;
    }
}
