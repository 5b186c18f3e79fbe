/*
 * Eight-bit bitmap data type that writes the low byte of its int value, reads one byte back as 0
 * to 255, and reports BITMAP_8 as its type id.
 */
package nl.garrivan.zigbee.types;

import nl.garrivan.zigbee.IZigbeeDataType;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

public final class Bitmap8 implements IZigbeeDataType {
	private static final EDataTypeId DATA_TYPE_ID = EDataTypeId.BITMAP_8;
	private int value;

	public Bitmap8(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	@Override
	public void encode(ZigbeeFrameBuffer fb) {
		// Bits above the eighth are dropped, so 0x1FF is written as 0xFF.
		fb.putByte((byte) (value & 0xff));
	}

	@Override
	public void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException {
		value = fb.getByte() & 0xff;
	}

	@Override
	public EDataTypeId getDataType() {
		return DATA_TYPE_ID;
	}
}
