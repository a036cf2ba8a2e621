/*
 * Checks TimeAgo.toRelative against a fixed now, where level sets how many unit places, counted
 * down from the largest, the wording may reach.
 */
package com.belvara.medcare.codes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Date;

/** The wording of a friend's last location update in the friends list. */
public class TimeAgoTest {
    /**
     * A fixed instant, so each case is an exact offset and does not depend on the clock.
     */
    private static final Date NOW = new Date(1_700_000_000_000L);

    /**
     * Builds a date the given milliseconds before NOW; a negative value gives a date after it.
     */
    private static String ago(long millis, int level) {
        return TimeAgo.toRelative(new Date(NOW.getTime() - millis), NOW, level);
    }

    @Test
    public void unitsAreCountedDownFromTheLargest() {
        assertEquals("just now", ago(999, 1));
        // Under one second, and any future date, read as just now.
        assertEquals("just now", ago(-5_000, 1));
        assertEquals("1 second ago", ago(1_000, 1));
        assertEquals("1 minute ago", ago(60_000, 1));
        // Only the largest unit shows at level 1: 59 minutes 59 seconds reads as 59 minutes, and 2
        // days 1 hour as 2 days.
        assertEquals("59 minutes ago", ago(59 * 60_000 + 59_000, 1));
        assertEquals("2 days ago", ago(2 * 86_400_000L + 3_600_000L, 1));
    }

    @Test
    public void levelLimitsTheUnitsBelowTheLargest() {
        long twoHoursFiveSeconds = 2 * 3_600_000L + 5_000;
        // Level counts places, empty ones included: 2 h 0 min 5 s gives only hours at level 2
        // because minutes are zero, and reaches the seconds at level 3; 1 h 1 min 1 s at level 2
        // stops at minutes.
        assertEquals("2 hours ago", ago(twoHoursFiveSeconds, 2));
        assertEquals("2 hours, 5 seconds ago", ago(twoHoursFiveSeconds, 3));
        assertEquals("1 hour, 1 minute ago", ago(3_660_000L + 1_000, 2));
    }
}
