package app.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Number text as typed in the shell.
 */
public final class NumberStrings {

    private static final Pattern WRAPPED = Pattern.compile("Number(?:Int|Long|Decimal)\\(\\s*([\"']?)(.*?)\\1\\s*\\)");

    private NumberStrings() {
    }

    /** The bare number of a NumberInt/NumberLong/NumberDecimal literal, or the trimmed text. */
    public static String normalize(String text) {
        String trimmed = text.trim();
        Matcher matcher = WRAPPED.matcher(trimmed);
        return matcher.matches() ? matcher.group(2).trim() : trimmed;
    }
}
