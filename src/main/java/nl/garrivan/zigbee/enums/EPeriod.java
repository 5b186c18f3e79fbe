/*
 * Calendar periods ordered from longest, a year, down to a quarter of an hour.
 */
package nl.garrivan.zigbee.enums;

public enum EPeriod {
    YEAR, HALF_YEAR, QUARTER_OF_YEAR, MONTH, WEEK, DAY, HOUR, QUARTER_OF_HOUR
}
