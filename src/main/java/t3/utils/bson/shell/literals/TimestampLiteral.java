package t3.utils.bson.shell.literals;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bson.BsonTimestamp;

/**
 * The shell's Timestamp(seconds, increment) literal.
 */
public final class TimestampLiteral {

    private static final Pattern LITERAL = Pattern.compile("Timestamp\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)");

    private TimestampLiteral() {
    }

    /** the timestamp, or null when the text is not such a literal or a number is out of range */
    public static BsonTimestamp parse(String text) {
        Matcher matcher = LITERAL.matcher(text.trim());
        if (!matcher.matches()) {
            return null;
        }
        try {
            return new BsonTimestamp(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
