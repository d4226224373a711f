/*
 * Converts an Instant to a ZonedDateTime in a given zone through one static helper.
 */
package t3.utils.dates;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;

public final class DateTimeUtils {

    private DateTimeUtils() {
    }

    public static ZonedDateTime toZonedDateTime(Instant instant, ZoneId zone) {
        return instant.atZone(zone);
    }
}
