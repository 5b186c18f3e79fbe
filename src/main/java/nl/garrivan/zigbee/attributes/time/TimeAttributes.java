/*
 * Answers reads of the time attributes from the host clock and the default Joda time zone,
 * computing each value fresh on every call, while writes are refused with
 * ZigbeeNotImplementedExecption. getAttribute first resolves the raw ID through ETimeAttributeId,
 * so an unknown ID fails with a parser exception before the switch, then wraps a converted value
 * in the matching data type. Every DST figure is anchored to the first transition after the start
 * of the current year.
 */
package nl.garrivan.zigbee.attributes.time;

import java.util.Date;

import nl.garrivan.zigbee.IZigbeeAttributeHolder;
import nl.garrivan.zigbee.IZigbeeDataType;
import nl.garrivan.zigbee.exceptions.ZigbeeNotImplementedExecption;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.types.Bitmap8;
import nl.garrivan.zigbee.types.Int32;
import nl.garrivan.zigbee.types.Uint32;
import nl.garrivan.zigbee.types.UtcTime;
import nl.garrivan.zigbee.utils.TechnoDateUtils;

import org.joda.time.DateTimeZone;

public final class TimeAttributes implements IZigbeeAttributeHolder {

	@Override
	public void setAttribute(short attrId, IZigbeeDataType data) throws ZigbeeNotImplementedExecption {
		throw new ZigbeeNotImplementedExecption();
	}

	@Override
	public IZigbeeDataType getAttribute(short attrId) throws ZigbeeNotImplementedExecption, ZigbeeParserException {
		// STANDARD_TIME has no case here, so it reaches the default and throws.
		switch (ETimeAttributeId.getId(attrId)) {
		case TIME:
			return new UtcTime(getNow());
		case TIME_STATUS:
			return new Bitmap8(5);
		case TIME_ZONE:
			return new Int32(convertJavaToZigbeeTimeOffset(getShift()));
		case DST_START:
			return new Uint32(convertJavaToZigbeeTime(getDstStart()));
		case DST_END:
			return new Uint32(convertJavaToZigbeeTime(getDstEnd()));
		case DST_SHIFT:
			return new Int32(convertJavaToZigbeeTimeOffset(getDstShift()));
		case LOCAL_TIME:
			return new Uint32(-1L);
		default:
			throw new ZigbeeNotImplementedExecption();
		}
	}

	private static Date getNow() {
		return new Date();
	}

	private static DateTimeZone getTimeZone() {
		return DateTimeZone.getDefault();
	}

	/**
	 * @return daylightsaving Start time in java millisec
	 */
	private static long getDstStart(){
		final DateTimeZone timeZone = getTimeZone();
		final long beginYear = TechnoDateUtils.truncateToYear(getNow()).getTime();
		return timeZone.nextTransition(beginYear);
	}

	/**
	 * @return daylightsaving end time in java millisec
	 */
	private static long getDstEnd(){
		final DateTimeZone timeZone = getTimeZone();
		final long beginYear = TechnoDateUtils.truncateToYear(getNow()).getTime();
		// The end is the next transition after the start, so start and end are the first two
		// transitions found from the beginning of the year.
		final long dstStart = timeZone.nextTransition(beginYear);
		return timeZone.nextTransition(dstStart);
	}

	/**
	 * @return milli seconds difference between UTC and local time
	 */
	private static int getShift() {
		final DateTimeZone timeZone = getTimeZone();
		final long beginYear = TechnoDateUtils.truncateToYear(getNow()).getTime();
		return timeZone.getStandardOffset(beginYear);
	}

	/**
	 * @return milli seconds difference between summertime and wintertime
	 */
	private static int getDstShift() {
		final DateTimeZone timeZone = getTimeZone();
		final long beginYear = TechnoDateUtils.truncateToYear(getNow()).getTime();
		final long dstStart = timeZone.nextTransition(beginYear);
		// Offset in force right after the transition minus the standard offset, e.g. 7200000 -
		// 3600000 = 3600000 ms, which the caller turns into 3600 seconds.
		return timeZone.getOffset(dstStart) - timeZone.getStandardOffset(dstStart);
	}

	/**
	 * @param time in java milli seconds
	 * @return time in zigbee seconds starting on 1 januari 2000
	 */
	private static long convertJavaToZigbeeTime(long time) {
		// Integer division drops the sub-second part before the shift, e.g. 946684801999 ms gives
		// 946684801 - 946684800 = 1.
		return (time / 1000) - 946684800L;
	}

	/**
	 * @param timeOffset in java milli seconds
	 * @return time offset in zigbee seconds
	 */
	private static int convertJavaToZigbeeTimeOffset(int timeOffset) {
		// Truncates toward zero, so 3600000 becomes 3600 and -1500 becomes -1.
		return timeOffset / 1000;
	}
}
