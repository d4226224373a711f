// Command line reading for the mongodump/mongorestore stand-ins: exactly the options they are given.
package mongotools;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class Options {

    /** "--name value" pairs; any other option, or a missing one, ends the tool with exit code 2. */
    static Map<String, String> parse(String[] args, String... names) {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        if (args.length != 2 * names.length || !options.keySet().equals(Set.of(names))) {
            System.err.println("usage: options " + String.join(", ", names) + ", each with a value");
            System.exit(2);
        }
        return options;
    }
}
