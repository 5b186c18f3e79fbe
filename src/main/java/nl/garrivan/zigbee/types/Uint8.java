/*
 * Unsigned 8-bit data type that holds 0 to 255 in an int. It is written as one byte and reported
 * as UINT_8, and toString shows the value.
 */
package nl.garrivan.zigbee.types;

import nl.garrivan.zigbee.IZigbeeDataType;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

public final class Uint8 implements IZigbeeDataType {
	private static final EDataTypeId DATA_TYPE_ID = EDataTypeId.UINT_8;
	private int value;

	public Uint8() {

	}

	public Uint8(int value) {
		this.value = value;
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return value;
	}

	@Override
	public void encode(ZigbeeFrameBuffer fb) {
		// Only the low byte is written, so 300 goes out as 44.
		fb.putByte((byte) (value & 0xff));
	}

	@Override
	public void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException {
		// The mask makes a byte of -1 decode as 255.
		value = fb.getByte() & 0xff;
	}

	@Override
	public EDataTypeId getDataType() {
		return DATA_TYPE_ID;
	}
	
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("Uint8 [value=").append(value).append("]");
		return builder.toString();
	}
}
