/*
 * Eight-bit enumeration data type that writes the low byte of its int value, reads one byte back
 * as an unsigned 0 to 255, and reports ENUM_8 as its type id.
 */
package nl.garrivan.zigbee.types;

import nl.garrivan.zigbee.IZigbeeDataType;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

public final class Enum8 implements IZigbeeDataType {
	private static final EDataTypeId DATA_TYPE_ID = EDataTypeId.ENUM_8;
	private int value;

	public Enum8(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	@Override
	public void encode(ZigbeeFrameBuffer fb) {
		fb.putByte((byte) (value & 0xff));
	}

	@Override
	public void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException {
		// Masking stops a byte such as 0x80 from decoding as -128; it becomes 128.
		value = fb.getByte() & 0xff;
	}

	@Override
	public EDataTypeId getDataType() {
		return DATA_TYPE_ID;
	}
}
