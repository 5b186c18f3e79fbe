/*
 * One-byte boolean data type: encode writes 0x01 or 0x00, and decode treats any non-zero byte as
 * true. Within this package the name shadows java.lang.Boolean.
 */
package nl.garrivan.zigbee.types;

import nl.garrivan.zigbee.IZigbeeDataType;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

public final class Boolean implements IZigbeeDataType {
	private static final EDataTypeId DATA_TYPE_ID = EDataTypeId.BOOLEAN;
	private boolean value;

	/**
	 * A value built this way is false until decode sets it.
	 */
	public Boolean() {

	}

	public Boolean(boolean value) {
		this.value = value;
	}

	public boolean getValue() {
		return value;
	}

	@Override
	public void encode(ZigbeeFrameBuffer fb) {
		fb.putByte((byte) (value ? 0x01 : 0x00));
	}

	@Override
	public void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException {
		// A byte of 0x02 also decodes to true, so encoding after decoding writes 0x01 rather than
		// the byte that was read.
		value = fb.getByte() != 0 ? true : false;

	}

	@Override
	public EDataTypeId getDataType() {
		return DATA_TYPE_ID;
	}

}
