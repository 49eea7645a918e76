/*
 * Pins the JVM-wide default zone and locale before each test and restores them afterwards, then
 * asserts Util's day and minute comparisons, its 12- and 24-hour conversions and its shifts
 * between UTC and local time on fixed strings. Without the restore in tearDown, the pinned
 * defaults would leak into every test that runs later in the same JVM.
 */
package ds.com.happyhello.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The date and time rules that the event checks rest on, at UTC+5:30 with a German default locale
 * so that neither the machine's zone nor its language decides the outcome.
 */
public class UtilDateTest {

    /**
     * Defaults in force before each test, saved so that tearDown can put them back.
     */
    private TimeZone zone;
    private Locale locale;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Locale.setDefault(Locale.GERMANY);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void startEndAndRespondByChecksLetEqualValuesPass() {
        // Equal instants give false, so isBefore is strict; a one-minute gap and a day rollover
        // decide the other cases.
        assertFalse(Util.isBefore("2030-05-01 10:00", "2030-05-01 10:00"));
        assertTrue(Util.isBefore("2030-05-01 09:59", "2030-05-01 10:00"));
        assertFalse(Util.isBefore("2030-05-02 00:00", "2030-05-01 23:59"));
    }

    @Test
    public void dayChecks() {
        assertFalse(Util.CheckDates("2030-05-01", "2030-05-01"));
        assertTrue(Util.CheckDates("2030-04-30", "2030-05-01"));
        // Unlike CheckDates, CheckDeadline passes when both days are the same, and it fails once
        // the first day is later.
        assertTrue(Util.CheckDeadline("2030-05-01", "2030-05-01"));
        assertFalse(Util.CheckDeadline("2030-05-02", "2030-05-01"));
        assertFalse(Util.isAfter("2030-05-01", "2030-05-01"));
        assertTrue(Util.isAfter("2030-05-02", "2030-05-01"));
        assertTrue(Util.isEqual("2030-05-01", "2030-05-01"));
        assertFalse(Util.isEqual("2030-05-02", "2030-05-01"));
    }

    @Test
    public void twelveHourTimesCompareInEitherCase() {
        // Lower- and upper-case am/pm parse alike, and 12:30 am counts as just after midnight, so
        // it comes before 01:00 am.
        assertFalse(Util.isBeforeTime("09:05 pm", "09:05 PM"));
        assertTrue(Util.isBeforeTime("11:59 am", "12:00 PM"));
        assertTrue(Util.isBeforeTime("12:30 am", "01:00 am"));
        assertFalse(Util.isBeforeTime("01:00 pm", "12:59 pm"));
    }

    @Test
    public void twelveAndTwentyFourHourForms() throws Exception {
        // 12 am maps to hour 00 and 12 pm stays 12; the second argument is null in every call
        // here.
        assertEquals("00:30", Util.convertTo24Hour("12:30 am", null));
        assertEquals("12:00", Util.convertTo24Hour("12:00 pm", null));
        assertEquals("21:05", Util.convertTo24Hour("09:05 PM", null));
        assertEquals("09:05 PM", Util.changeTo12hourFormat("21:05"));
        assertEquals("12:30 AM", Util.changeTo12hourFormat("00:30"));
    }

    @Test
    public void serverKeepsUtcAndScreensShowLocalTime() {
        // At UTC+5:30, 03:00 local time on 1 May is 21:30 UTC the day before, converting back
        // restores 03:00, and a bare 09:00:00 UTC shows as 14:30.
        assertEquals("2030-04-30 21:30", Util.stringToUTC("2030-05-01 03:00", "yyyy-MM-dd HH:mm"));
        assertEquals("2030-05-01 03:00:00", Util.convertUTCtoLocalDate("yyyy-MM-dd HH:mm:ss", "2030-04-30 21:30:00"));
        assertEquals("14:30", Util.convertUTCtoLocal("HH:mm", "09:00:00"));
        String shown = Util.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a", "2030-05-01 14:30:00");
        // The expected "May", not the German "Mai", requires formatting that ignores the German
        // default locale.
        assertEquals("01 May 2030 02:30 PM", shown);
        assertEquals("Wednesday", Util.getWeekDayFromDate(shown));
        // 1903856400000 ms is 2030-05-01 09:00 UTC, which is 14:30 in the pinned zone, so the
        // string is parsed as local time.
        assertEquals(1903856400000L, Util.getLongFromStringDate("2030-05-01 14:30:00", "yyyy-MM-dd HH:mm:ss"));
    }
}
