package nl.garrivan.zigbee.utils;

import java.security.InvalidParameterException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import nl.garrivan.zigbee.enums.EPeriod;

import org.apache.commons.lang.time.DateUtils;
import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.Month;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.Week;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TechnoDateUtils
{
	/**
	 * Static initializers run in textual order. df is declared further down without an
	 * initializer, so the value set here remains. Adding "= null" to that declaration would wipe
	 * it. If no factory can be obtained, the class fails to load.
	 */
	static
	{
		df = null;
		try {
			df = DatatypeFactory.newInstance();
		} catch (final DatatypeConfigurationException dce) {
			throw new IllegalStateException("Exception while obtaining DatatypeFactory instance", dce);
		}
	}

	private static final Logger LOG = LoggerFactory.getLogger(TechnoDateUtils.class);

	private TechnoDateUtils() { }

	/**
	 * 12:35    -> 12:30
	 * 12:40    -> 12:30
	 * 12:45    -> 12:45
	 *
	 * @param date
	 * @return
	 */
	public static Date truncateToQuarterOfHour(final Date date)
	{
		// Uses the default time zone, as DateUtils.truncate does. For 12:40:30, 40 % 15 = 10, it
		// truncates to 12:40:00 and subtracts 10 minutes to give 12:30.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int quarterMod = cal.get(Calendar.MINUTE) % 15;

		return DateUtils.addMinutes(DateUtils.truncate(date, Calendar.MINUTE), -quarterMod);
	}

	/**
	 * Truncating a date to hour resolution resets everything except: year, month, day, hour
	 *
	 * @param date
	 * @return
	 */
	public static Date truncateToHour(final Date date)
	{
		return DateUtils.truncate(date, Calendar.HOUR);
	}

	/**
	 * Truncating a date to day resolution resets everything except: year, month, day
	 *
	 * @param date
	 * @return
	 */
	public static Date truncateToDay(final Date date)
	{
		return DateUtils.truncate(date, Calendar.DATE);
	}

	/**
	 * Truncating a date to week resolution resets everything except: year, month, day
	 * the day will be changed to monday
	 *
	 * @param date
	 * @return
	 */
	public static Date truncateToWeek(final Date date)
	{
		Calendar c = DateUtils.toCalendar(date);
		// SUNDAY is 1 and MONDAY is 2, so the days stepped back are always 0..6. The week starts
		// on Monday whatever the locale. Wednesday (4) goes back 2 days.
		int day = c.get(Calendar.DAY_OF_WEEK);
		//we have to start the week on monday, this means we have to subtract (day-2) days. However,
		//if day == 1 (sunday) we have to subtract 6, not -1 (which is wrong)
		if (day == 1)
		{
			day = 6;
		}
		else
		{
			day = day - 2;
		}
		//then we need to truncate the whole to day again, to make sure that everything will be bigger than day is set to 0
		return DateUtils.truncate(DateUtils.addDays(date, -day), Calendar.DATE);
	}

	/**
	 * Truncating a date to month resolution resets everything except: year, month
	 *
	 * @param date
	 * @return
	 */
	public static Date truncateToMonth(final Date date)
	{
		return DateUtils.truncate(date, Calendar.MONTH);
	}

	/**
	 * May 25th 2013 -> Jan 1st 2013
	 * Jan 1st 2013  -> Jan 1st 2013
	 * Jun 15th 2013 -> Jan 1st 2013
	 * Dec 1st 2013  -> Jul 1st 2013
	 *
	 * @param date
	 * @return
	 */
	public static Date truncateToHalfYear(final Date date)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// MONTH is zero-based, with January as 0. December is 11, 11 % 6 = 5, and 5 months back is
		// July 1st.
		int halfMod = cal.get(Calendar.MONTH) % 6;

		return DateUtils.addMonths(DateUtils.truncate(date, Calendar.MONTH), -halfMod);
	}

	/**
	 * May 25th 2013 -> Apr 1st 2013
	 * Jan 1st 2013  -> Jan 1st 2013
	 * Feb 15th 2013 -> Jan 1st 2013
	 * Dec 1st 2013  -> Oct 1st 2013
	 *
	 * @param date
	 * @return
	 */
	public static Date truncateToQuarterOfYear(final Date date)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// May is 4, 4 % 3 = 1, and 1 month back is April 1st.
		int quarterMod = cal.get(Calendar.MONTH) % 3;

		return DateUtils.addMonths(DateUtils.truncate(date, Calendar.MONTH), -quarterMod);
	}

	/**
	 * Truncating date to year resolution resets everything except year
	 *
	 * @param date
	 * @return
	 */
	public static Date truncateToYear(final Date date)
	{
		return DateUtils.truncate(date, Calendar.YEAR);
	}

	/** Truncate a date to the given {@link EPeriod}. Half year is not supported.
	 *  @return truncated date. Null if EPeriod is not supported
	 */
	public static Date truncateToPeriod(final Date date, final EPeriod period)
	{
		Date truncated;
		// A null period throws NullPointerException. Any period without a case returns null, so
		// callers must check for it.
		switch (period) {
		case YEAR:
			truncated = truncateToYear(date);
			break;
		case QUARTER_OF_YEAR:
			truncated = truncateToQuarterOfYear(date);
			break;
		case MONTH:
			truncated = truncateToMonth(date);
			break;
		case WEEK:
			truncated = truncateToWeek(date);
			break;
		case DAY:
			truncated = truncateToDay(date);
			break;
		case HOUR:
			truncated = truncateToHour(date);
			break;
		case QUARTER_OF_HOUR:
			truncated = truncateToQuarterOfHour(date);
			break;
		default:
			//unsupported period. Write warning.
			LOG.warn("No valid period to truncate: " + period);
			truncated = null;
		}

		return truncated;
	}

	/**
	 * Negative amounts go backwards. A quarter adds 3 months per amount and a quarter hour adds 15
	 * minutes. Periods without a case return null after a warning.
	 */
	public static Date addPeriod(final Date date, final EPeriod period, final int amount)
	{
		Date added;

		switch (period) {
		case YEAR:
			added = DateUtils.addYears(date, amount);
			break;
		case QUARTER_OF_YEAR:
			added = DateUtils.addMonths(date, amount * 3);
			break;
		case MONTH:
			added = DateUtils.addMonths(date, amount);
			break;
		case WEEK:
			added = DateUtils.addWeeks(date, amount);
			break;
		case DAY:
			added = DateUtils.addDays(date, amount);
			break;
		case HOUR:
			added = DateUtils.addHours(date, amount);
			break;
		case QUARTER_OF_HOUR:
			added = DateUtils.addMinutes(date, amount * 15);
			break;
		default:
			//unsupported period. Write warning.
			LOG.warn("No valid period to add: " + period);
			return null;
		}

		return added;
	}

	/**
	 * Create regularTimePeriod from date, for the given <code>EPeriod</code>
	 *
	 * @param date
	 * @param period
	 * @return
	 */
	public static RegularTimePeriod dateToRegularTimePeriod(final Date date, final EPeriod period)
	{
		// Periods are built in the default time zone. Periods without a case throw an unchecked
		// exception here, where truncateToPeriod returns null instead.
		RegularTimePeriod dataPeriod = null;

		//create period for given date
		switch (period)
		{
		case MONTH:
			dataPeriod = new Month(date);
			break;
		case WEEK:
			dataPeriod = new Week(date);
			break;
		case DAY:
			dataPeriod = new Day(date);
			break;
		case HOUR:
			dataPeriod = new Hour(date);
			break;
		default:
			//only month, week, day and hour are supported. So throw exception
			throw new InvalidParameterException("RegularTimePeriod for " + period + " not supported");
		}
		return dataPeriod;
	}

	/**
	 * Ignores leap years and the remainder of weeks: HOUR gives 8760 and QUARTER_OF_HOUR gives
	 * 35040. Periods without a case return 1, not null, so callers can still divide by the result.
	 */
	public static double periodsPerYear(final EPeriod period)
	{
		double amount;

		switch (period) {
		case YEAR:
			amount = 1.0;
			break;
		case QUARTER_OF_YEAR:
			amount = 4.0;
			break;
		case MONTH:
			amount = 12.0;
			break;
		case WEEK:
			amount = 52.0;
			break;
		case DAY:
			amount = 365.0;
			break;
		case HOUR:
			amount = 365.0 * 24;
			break;
		case QUARTER_OF_HOUR:
			amount = 365.0 * 24 * 4;
			break;
		default:
			//unsupported period. Write warning.
			LOG.warn("No valid period: " + period);
			amount = 1;
		}

		return amount;
	}

	/**
	 * Factory shared by all conversions.
	 */
	private static DatatypeFactory df;

	/**
	 * We're assuming the input is in UTC.
	 *
	 * @param utcDate
	 * @return
	 */
	public static XMLGregorianCalendar asXMLGregorianCalendar(final java.util.Date utcDate)
	{
		// Null in gives null out.
		if (utcDate == null)
		{
			return null;
		}

		GregorianCalendar gc = new GregorianCalendar();
		// The instant is set first. Changing the zone afterwards keeps that instant and only makes
		// the fields read as UTC, with a zero offset.
		gc.setTimeInMillis(utcDate.getTime());

		//set timezone to UTC
		gc.setTimeZone(TimeZone.getTimeZone("UTC"));

		return df.newXMLGregorianCalendar(gc);
	}
}
