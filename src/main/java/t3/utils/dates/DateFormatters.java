package t3.utils.dates;

import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * The date formats of the value editors. The raw format is the one a date is edited in.
 */
public final class DateFormatters {

    private static final DateTimeFormatter RAW = DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss.SSS");

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSS'Z'")
            .withZone(ZoneOffset.UTC);

    private DateFormatters() {
    }

    /** formats instants in the given zone, naming the zone */
    public static DateTimeFormatter localFormatter(ZoneId zone) {
        return DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss.SSS (VV)").withZone(zone);
    }

    /** formats instants as ISO-8601 in UTC */
    public static DateTimeFormatter isoFormatter() {
        return ISO;
    }

    /** formats zoned date-times without the zone */
    public static DateTimeFormatter rawFormatter() {
        return RAW;
    }
}
