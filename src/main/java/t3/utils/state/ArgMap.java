package t3.utils.state;

import java.util.HashMap;
import java.util.Map;

/** Named arguments a {@link Restorable} is built with, given as alternating names and values. */
public class ArgMap {

    private final Map<String, Object> args = new HashMap<>();

    public ArgMap(Object... namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            args.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
    }

    public Object get(String name) {
        return args.get(name);
    }
}
