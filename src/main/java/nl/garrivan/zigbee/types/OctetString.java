/*
 * Byte-array data type written as a one-byte length followed by the bytes. Helpers render the
 * bytes as hex, or as text cut at the first zero byte.
 */
package nl.garrivan.zigbee.types;

import nl.garrivan.zigbee.IZigbeeDataType;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

public final class OctetString implements IZigbeeDataType {
	private static final EDataTypeId DATA_TYPE_ID = EDataTypeId.OCTET_STRING;
	private byte[] value;

	public OctetString() {
	}

	public OctetString(byte[] value) {
		this.value = value;
	}

	public byte[] getValue() {
		return value;
	}

	/**
	 * Each byte is formatted as two unsigned hex digits, so {0x0A, (byte) 0xFF} gives "0AFF". A
	 * null array gives an empty string.
	 */
	public String getHexString() {
		String s = "";
		if (value != null) {
			for (byte b : value) {
				s += String.format("%02X", b);
			}
			return s;
		}
		return s;
	}
	
	private static int indexOf(byte[] array, byte value) {
	    for(int i = 0; i < array.length; i++) {
	    	if(array[i] == value) {
	    		return i;
	    	}
	    }
	    return -1;
	}
	
	public String getString() {
		if(value == null)
			return "";
		
		int index = indexOf(value, (byte)'\0');
		// without a terminating zero the whole array is the string
		if (index < 0)
			index = value.length;
		// Bytes are turned into text with the platform default charset.
		return new String(value, 0, index);
	}

	@Override
	public EDataTypeId getDataType() {
		return DATA_TYPE_ID;
	}

	@Override
	public void encode(ZigbeeFrameBuffer fb) {
		// value must be set before encode. The prefix is one byte, so arrays of up to 255 bytes
		// round-trip through decode.
		fb.putByte((byte) value.length);
		fb.putByteArray(value);
	}

	@Override
	public void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException {
		int length = fb.getByte() & 0xff;
		value = fb.getByteArray(length);
	}
}
