/*
 * Checks DateUtil's day key and its daily 07:00 alarm time against instants built in a fixed zone.
 * setUp makes Europe/Berlin the default zone and tearDown puts the previous default back, so the
 * results do not depend on the host's zone, and the daylight-saving day in the last assertion is
 * that zone's spring-forward day.
 */
package app.util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The day key the weather reminders compare, and the daily 07:00 alarm time.
 */
public class DateUtilTest {

    /**
     * The host's default zone, restored after each test.
     */
    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    /**
     * Takes a 1-based month and turns it into Calendar's 0-based one; clear() zeroes seconds and
     * milliseconds, so two calls for the same minute give equal values.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void dayKeyChangesAtLocalMidnight() {
        // Year, month and day with no separators; 23:59 still belongs to the ninth.
        assertEquals("20240309", DateUtil.formatDay(at(2024, 3, 9, 23, 59)));
        assertEquals(DateUtil.formatDay(at(2024, 3, 9, 0, 1)), DateUtil.formatDay(at(2024, 3, 9, 23, 59)));
        assertNotEquals(DateUtil.formatDay(at(2024, 3, 9, 23, 59)), DateUtil.formatDay(at(2024, 3, 10, 0, 1)));
    }

    @Test
    public void alarmTimeIsSevenOClockOfTheSameLocalDay() {
        // 22:30 and 05:00 both map to 07:00 of their own day, never to the next day's.
        assertEquals(at(2024, 3, 9, 7, 0), DateUtil.getTodayAlarmTime(at(2024, 3, 9, 22, 30)));
        assertEquals(at(2024, 3, 9, 7, 0), DateUtil.getTodayAlarmTime(at(2024, 3, 9, 5, 0)));
        // The clocks go forward at 02:00 that day: 12:00 is only five hours after 07:00.
        assertEquals(at(2024, 3, 31, 12, 0) - 5 * 3600000L, DateUtil.getTodayAlarmTime(at(2024, 3, 31, 12, 0)));
    }
}
