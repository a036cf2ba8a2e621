/*
 * Turns the milliseconds between two dates into a truncated English phrase. It divides by days,
 * hours, minutes and seconds in turn, carrying each remainder to the next unit and stopping after
 * a window of level units.
 */
package com.belvara.medcare.codes;

import java.util.Date;

/**
 * How long ago something happened, in words: "just now", "1 minute ago", "2 hours, 5 minutes ago".
 */
public class TimeAgo {
    private static final long SECOND = 1000;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static final long[] UNITS = {DAY, HOUR, MINUTE, SECOND};
    private static final String[] NAMES = {"day", "hour", "minute", "second"};

    /**
     * The time from start to end in at most 'level' units, largest first, the smaller ones dropped
     * (truncated). For example, 59 min 59 s with level 1 is "59 minutes ago". Under a second, or
     * an end before the start, is "just now".
     */
    public static String toRelative(Date start, Date end, int level) {
        long duration = end.getTime() - start.getTime();
        StringBuilder text = new StringBuilder();
        int parts = 0;
        // The units counted are the largest one that is not zero and the next level-1 below it.
        int first = -1;
        // Example: 2 h 5 min 30 s with level 2. i=0 gives 0 days. i=1 gives 2 hours and sets
        // first=1. i=2 gives 5 minutes. i=3 fails 3 < 1+2, giving "2 hours, 5 minutes ago". A zero
        // unit inside the window is skipped but still uses up its place. A level of 0 or less ends
        // after the first unit, like level 1.
        for (int i = 0; i < UNITS.length && (first < 0 || i < first + level); i++) {
            long count = duration / UNITS[i];
            if (count > 0) {
                if (first < 0)
                    first = i;
                if (parts > 0)
                    text.append(", ");
                text.append(count).append(' ').append(NAMES[i]).append(count > 1 ? "s" : "");
                duration -= count * UNITS[i];
                parts++;
            }
        }
        // A negative duration divides to counts of zero or below, so no part is added and the
        // result is "just now".
        return parts == 0 ? "just now" : text.append(" ago").toString();
    }
}
