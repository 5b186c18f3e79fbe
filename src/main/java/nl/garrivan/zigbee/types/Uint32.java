/*
 * Unsigned 32-bit data type that keeps its value in a long so that 0 to 4294967295 fits. It is
 * written as four bytes and reported as UINT_32.
 */
package nl.garrivan.zigbee.types;

import nl.garrivan.zigbee.IZigbeeDataType;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

public final class Uint32 implements IZigbeeDataType {
	private static final EDataTypeId DATA_TYPE_ID = EDataTypeId.UINT_32;
	private long value;

	public Uint32() {

	}

	public Uint32(long value) {
		this.value = value;
	}

	/**
	 * @return the value
	 */
	public long getValue() {
		return value;
	}

	@Override
	public void encode(ZigbeeFrameBuffer fb) {
		// The cast to int keeps the low 32 bits, so 4294967295 is written as the int -1.
		fb.putInt((int) (value & 0xffffffff));
	}

	@Override
	public void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException {
		// The long mask turns an int of -1 back into 4294967295.
		value = fb.getInt() & 0xffffffffL;
	}

	@Override
	public EDataTypeId getDataType() {
		return DATA_TYPE_ID;
	}
}
