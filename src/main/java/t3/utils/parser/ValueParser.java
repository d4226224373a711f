package t3.utils.parser;

import static java.time.temporal.ChronoField.HOUR_OF_DAY;
import static java.time.temporal.ChronoField.MINUTE_OF_HOUR;
import static java.time.temporal.ChronoField.NANO_OF_SECOND;
import static java.time.temporal.ChronoField.SECOND_OF_MINUTE;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import t3.utils.evaluation.EvaluationException;
import t3.utils.settings.AppSettings;

/**
 * Reads values typed in the shell's notation: string literals and dates.
 */
public class ValueParser {

    /** a date, optionally with a time ('T' or space before it) and an offset */
    private static final DateTimeFormatter FREE_DATE = new DateTimeFormatterBuilder()
            .append(DateTimeFormatter.ISO_LOCAL_DATE)
            .optionalStart()
            .optionalStart().appendLiteral('T').optionalEnd()
            .optionalStart().appendLiteral(' ').optionalEnd()
            .appendValue(HOUR_OF_DAY, 2).appendLiteral(':').appendValue(MINUTE_OF_HOUR, 2)
            .optionalStart().appendLiteral(':').appendValue(SECOND_OF_MINUTE, 2)
            .optionalStart().appendFraction(NANO_OF_SECOND, 0, 9, true).optionalEnd()
            .optionalEnd()
            .optionalEnd()
            .optionalStart().appendOffset("+HH:MM", "Z").optionalEnd()
            .toFormatter();

    private static final Pattern ISO_DATE = Pattern.compile("(?:new\\s+)?ISODate\\(\\s*(?:([\"'])(.*)\\1)?\\s*\\)");

    private static final Pattern HEX4 = Pattern.compile("[0-9a-fA-F]{4}");

    /** Reads a single- or double-quoted string literal and resolves its escapes. */
    public String parseString(String text) throws EvaluationException {
        String literal = text.trim();
        int end = literal.length() - 1;
        if (end < 1 || (literal.charAt(0) != '"' && literal.charAt(0) != '\'') || literal.charAt(end) != literal.charAt(0)) {
            throw new EvaluationException("Not a quoted string: " + text);
        }
        char quote = literal.charAt(0);
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < end; i++) {
            char c = literal.charAt(i);
            if (c == quote) {
                throw new EvaluationException("Unescaped quote at " + i + ": " + text);
            }
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            if (++i == end) {
                throw new EvaluationException("Unfinished escape: " + text);
            }
            char escaped = literal.charAt(i);
            switch (escaped) {
            case 'n' -> sb.append('\n');
            case 'r' -> sb.append('\r');
            case 't' -> sb.append('\t');
            case 'b' -> sb.append('\b');
            case 'f' -> sb.append('\f');
            case 'v' -> sb.append('\u000B');
            case '0' -> sb.append('\0');
            case 'u' -> {
                if (i + 4 >= end || !HEX4.matcher(literal.substring(i + 1, i + 5)).matches()) {
                    throw new EvaluationException("Bad unicode escape at " + i + ": " + text);
                }
                sb.append((char) Integer.parseInt(literal.substring(i + 1, i + 5), 16));
                i += 4;
            }
            default -> sb.append(escaped);
            }
        }
        return sb.toString();
    }

    /**
     * Reads a date typed as free text: a whole number of epoch seconds, or a date with optional
     * time and offset, taken in the configured time zone when it has no offset. Null if unreadable.
     */
    public static Instant parseInstant(String text) {
        if (text.matches("-?\\d+")) {
            try {
                return Instant.ofEpochSecond(Long.parseLong(text));
            } catch (RuntimeException e) {
                return null;
            }
        }
        return parseDate(text, AppSettings.getInstance().getZoneId());
    }

    /** Reads ISODate("...") as the shell does: without an offset the time is UTC. Null if unreadable. */
    public static Date parseIsoDate(String text) {
        Matcher matcher = ISO_DATE.matcher(text.trim());
        if (!matcher.matches()) {
            return null;
        }
        if (matcher.group(1) == null) {
            return new Date();
        }
        Instant instant = parseDate(matcher.group(2).trim(), ZoneOffset.UTC);
        return instant == null ? null : Date.from(instant);
    }

    private static Instant parseDate(String text, ZoneId zone) {
        try {
            TemporalAccessor parsed = FREE_DATE.parseBest(text, OffsetDateTime::from, LocalDateTime::from, LocalDate::from);
            if (parsed instanceof OffsetDateTime offsetDateTime) {
                return offsetDateTime.toInstant();
            } else if (parsed instanceof LocalDateTime localDateTime) {
                return localDateTime.atZone(zone).toInstant();
            }
            return ((LocalDate) parsed).atStartOfDay(zone).toInstant();
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
