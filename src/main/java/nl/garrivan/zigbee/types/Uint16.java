/*
 * Unsigned 16-bit data type that holds its value in an int so that 0 to 65535 fits. It is written
 * as two bytes and reported as UINT_16.
 */
package nl.garrivan.zigbee.types;

import nl.garrivan.zigbee.IZigbeeDataType;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

public final class Uint16 implements IZigbeeDataType {
	private static final EDataTypeId DATA_TYPE_ID = EDataTypeId.UINT_16;
	private int value;

	public Uint16() {

	}

	public Uint16(int value) {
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
		// Only the low 16 bits are written, so 70000 goes out as 4464.
		fb.putShort((short) (value & 0xffff));
	}

	@Override
	public void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException {
		// The mask undoes sign extension: a short of -2 becomes 65534.
		value = fb.getShort() & 0xffff;
	}

	@Override
	public EDataTypeId getDataType() {
		return DATA_TYPE_ID;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("Uint16 [value=").append(value).append("]");
		return builder.toString();
	}
}
