/*
 * Checks TechnoDateUtils against fixed local-time dates: truncation to each EPeriod, adding
 * periods, periods per year, and conversion to JFreeChart time periods and XML calendars.
 * HALF_YEAR has its own truncation method, while the generic truncate and add calls return null
 * for it.
 */
package nl.garrivan.zigbee.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.security.InvalidParameterException;
import java.util.Calendar;
import java.util.Date;

import nl.garrivan.zigbee.enums.EPeriod;

import org.jfree.data.time.Day;
import org.junit.Test;

public class TechnoDateUtilsTest {

    /**
     * Month is 1-based here, and clear() zeroes seconds and milliseconds so results compare by
     * exact equality.
     */
    private static Date date(final int year, final int month, final int day, final int hour, final int minute) {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTime();
    }

    @Test
    public void truncatesToEachPeriod() {
        final Date may25 = date(2013, 5, 25, 12, 40);
        // 12:40 falls in the quarter of an hour that starts at 12:30.
        assertEquals(date(2013, 5, 25, 12, 30), TechnoDateUtils.truncateToPeriod(may25, EPeriod.QUARTER_OF_HOUR));
        assertEquals(date(2013, 5, 25, 12, 0), TechnoDateUtils.truncateToPeriod(may25, EPeriod.HOUR));
        assertEquals(date(2013, 5, 25, 0, 0), TechnoDateUtils.truncateToPeriod(may25, EPeriod.DAY));
        // Saturday and Sunday go back to Monday the 20th
        assertEquals(date(2013, 5, 20, 0, 0), TechnoDateUtils.truncateToPeriod(may25, EPeriod.WEEK));
        assertEquals(date(2013, 5, 20, 0, 0), TechnoDateUtils.truncateToWeek(date(2013, 5, 26, 9, 0)));
        assertEquals(date(2013, 5, 1, 0, 0), TechnoDateUtils.truncateToPeriod(may25, EPeriod.MONTH));
        // May lies in the second quarter, which starts on April 1.
        assertEquals(date(2013, 4, 1, 0, 0), TechnoDateUtils.truncateToPeriod(may25, EPeriod.QUARTER_OF_YEAR));
        assertEquals(date(2013, 1, 1, 0, 0), TechnoDateUtils.truncateToPeriod(may25, EPeriod.YEAR));
        // December lies in the second half of the year, which starts on July 1.
        assertEquals(date(2013, 7, 1, 0, 0), TechnoDateUtils.truncateToHalfYear(date(2013, 12, 1, 0, 0)));
        assertNull(TechnoDateUtils.truncateToPeriod(may25, EPeriod.HALF_YEAR));
    }

    @Test
    public void addsPeriodsAndCountsThemPerYear() {
        final Date may25 = date(2013, 5, 25, 12, 40);
        // One quarter of a year is three months, so May 25 becomes August 25 with the time kept.
        assertEquals(date(2013, 8, 25, 12, 40), TechnoDateUtils.addPeriod(may25, EPeriod.QUARTER_OF_YEAR, 1));
        // Minus two quarters of an hour is thirty minutes, so 12:40 becomes 12:10.
        assertEquals(date(2013, 5, 25, 12, 10), TechnoDateUtils.addPeriod(may25, EPeriod.QUARTER_OF_HOUR, -2));
        assertNull(TechnoDateUtils.addPeriod(may25, EPeriod.HALF_YEAR, 1));
        // 365 days times 24 hours gives 8760, and quarter hours are four times that.
        assertEquals(8760.0, TechnoDateUtils.periodsPerYear(EPeriod.HOUR), 0);
        assertEquals(35040.0, TechnoDateUtils.periodsPerYear(EPeriod.QUARTER_OF_HOUR), 0);
        assertEquals(1.0, TechnoDateUtils.periodsPerYear(EPeriod.HALF_YEAR), 0);
    }

    @Test
    public void convertsToTimePeriodsAndXmlCalendars() {
        // The time of 12:40 is dropped from the day.
        assertEquals(new Day(25, 5, 2013), TechnoDateUtils.dateToRegularTimePeriod(date(2013, 5, 25, 12, 40),
                EPeriod.DAY));
        try {
            TechnoDateUtils.dateToRegularTimePeriod(new Date(), EPeriod.YEAR);
            fail("made a time period of a year");
        } catch (final InvalidParameterException e) {
            // only month, week, day and hour
        }
        // 97445000 ms is 1 day, 3 h, 4 min and 5 s after the epoch, and the expected text is in
        // UTC.
        assertEquals("1970-01-02T03:04:05.000Z",
                TechnoDateUtils.asXMLGregorianCalendar(new Date(97445000L)).toXMLFormat());
        assertNull(TechnoDateUtils.asXMLGregorianCalendar(null));
    }
}
