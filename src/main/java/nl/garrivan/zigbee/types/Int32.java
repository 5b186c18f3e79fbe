/*
 * Signed 32-bit integer data type that passes its int straight to and from the frame buffer as
 * four bytes and reports INT_32 as its type id.
 */
package nl.garrivan.zigbee.types;

import nl.garrivan.zigbee.IZigbeeDataType;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

public final class Int32 implements IZigbeeDataType {
	private static final EDataTypeId DATA_TYPE_ID = EDataTypeId.INT_32;
	private int value;

	public Int32(int value) {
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
		fb.putInt(value);
	}

	@Override
	public void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException {
		// No mask is applied, so the value keeps its sign, unlike Uint32.
		value = fb.getInt();
	}

	@Override
	public EDataTypeId getDataType() {
		return DATA_TYPE_ID;
	}
}
