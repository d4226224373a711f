package app.utils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.TextStyle;

/** Conversions between shell literals, names and display text. */
public final class LiteralUtils {

    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB", "PB"};

    private static final StyledString.Styler HIGHLIGHT = new StyledString.Styler() {
        @Override
        public void applyStyles(TextStyle textStyle) {
            textStyle.font = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);
        }
    };

    /** Value of a shell literal: a quoted string (escapes resolved), true, false, null or a number. */
    public static Object parseLiteral(String text) {
        char quote = text.charAt(0);
        if (quote == '\'' || quote == '"' || quote == '`') {
            return new StringUnescaper(text.substring(1, text.length() - 1)).unescape();
        }
        switch (text) {
            case "null":
                return null;
            case "true":
                return true;
            case "false":
                return false;
            default:
                return Double.valueOf(text);
        }
    }

    /** Shell text of a value: strings double-quoted with quotes and backslashes escaped, others as they print. */
    public static String toLiteral(Object value) {
        if (value instanceof String) {
            return "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        }
        return String.valueOf(value);
    }

    /** A value as the shell turns it into a collection or database name: 2.0 gives "2", null gives "null". */
    public static String toName(Object value) {
        if (value instanceof Number && ((Number) value).doubleValue() % 1 == 0) {
            return String.valueOf(((Number) value).longValue());
        }
        return String.valueOf(value);
    }

    /** Start offsets of the non-overlapping occurrences of key in text. */
    public static List<Integer> findOccurrences(String text, String key) {
        List<Integer> offsets = new ArrayList<>();
        int index = text.indexOf(key);
        while (index >= 0) {
            offsets.add(index);
            index = text.indexOf(key, index + key.length());
        }
        return offsets;
    }

    /** The text with every occurrence of highlight (ignoring case) in bold; an empty highlight marks nothing. */
    public static StyledString highlight(String text, String highlight) {
        StyledString styled = new StyledString(text);
        if (StringUtils.isEmpty(highlight)) {
            return styled;
        }
        int index = Strings.CI.indexOf(text, highlight);
        while (index >= 0) {
            styled.setStyle(index, highlight.length(), HIGHLIGHT);
            index = Strings.CI.indexOf(text, highlight, index + highlight.length());
        }
        return styled;
    }

    /** Text as typed or pasted, in compatibility form and without control or invisible format characters. */
    public static String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFKC).replaceAll("[\\p{Cc}\\p{Cf}]", "");
    }

    public static String pluralize(String noun, int count) {
        return count == 1 ? noun : noun + "s";
    }

    /** A byte count in the largest binary unit that keeps it at 1 or more, e.g. "1.5 MB". */
    public static String formatSize(Number bytes) {
        return formatSize(bytes, 1, " ");
    }

    /** Like formatSize without fraction and space, e.g. "2MB", for chart axes. */
    public static String formatSizeCompact(Number bytes) {
        return formatSize(bytes, 0, "");
    }

    private static String formatSize(Number bytes, int decimals, String separator) {
        double value = bytes.doubleValue();
        int unit = 0;
        while (Math.abs(value) >= 1024 && unit < SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%." + (unit == 0 ? 0 : decimals) + "f%s%s", value, separator, SIZE_UNITS[unit]);
    }
}
