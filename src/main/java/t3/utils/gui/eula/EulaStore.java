/*
 * Eager singleton that reads the eula.txt resource next to the class once, as UTF-8, when the
 * class is initialised, and keeps the text. currentVersion searches that text for the first line
 * made of "Version" and a token, and returns an empty version when no line matches.
 */
package t3.utils.gui.eula;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The licence agreement shipped with the program (resource eula.txt); its "Version" line names
 * its version.
 */
public class EulaStore {

    /**
     * (?m) makes ^ and $ match at each line, so a line "Version 2.1" anywhere in the text matches
     * with group 1 equal to "2.1".
     */
    private static final Pattern VERSION_LINE = Pattern.compile("(?m)^Version (\\S*)$");
    private static final EulaStore INSTANCE = new EulaStore();

    private final String text;

    private EulaStore() {
        try (InputStream in = EulaStore.class.getResourceAsStream("eula.txt")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static EulaStore instance() {
        return INSTANCE;
    }

    public String getText() {
        return text;
    }

    public EulaVersion currentVersion() {
        Matcher matcher = VERSION_LINE.matcher(text);
        return new EulaVersion(matcher.find() ? matcher.group(1) : "");
    }
}
