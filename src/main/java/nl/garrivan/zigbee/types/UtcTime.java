/*
 * Wraps a Date and converts it to and from a 4-byte frame value of whole seconds, offset by
 * 946684800 seconds from the Java epoch.
 */
package nl.garrivan.zigbee.types;

import java.util.Date;

import nl.garrivan.zigbee.IZigbeeDataType;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

public final class UtcTime implements IZigbeeDataType
{
	private static final EDataTypeId DATA_TYPE_ID = EDataTypeId.UTC_TIME;

	private Date date;

	public UtcTime()
	{
	}

	public UtcTime(final Date date)
	{
		this.setDate(date);
	}

	public void setDate(final Date date)
	{
		this.date = date;
	}

	public Date getDate()
	{
		return date;
	}

	@Override
	public void encode(final ZigbeeFrameBuffer fb)
	{
		// Integer division drops the milliseconds, and the int cast keeps only the low 32 bits.
		fb.putInt((int) ((date.getTime() / 1000 - 946684800) & 0xFFFFFFFF));
	}

	@Override
	public void decode(final ZigbeeFrameBuffer fb) throws ZigbeeParserException
	{
		// Masking reads the int as unsigned, so 0xFFFFFFFF gives 4294967295, not -1.
		long timestamp = (fb.getInt() & 0xFFFFFFFFL);
		timestamp += 946684800;
		timestamp *= 1000;

		this.date = new Date(timestamp);
	}

	@Override
	public EDataTypeId getDataType()
	{
		return DATA_TYPE_ID;
	}

}
