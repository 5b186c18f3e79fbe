/*
 * Table of data type ids, each pairing a one-byte wire code with its byte count, plus a lookup
 * from a code back to its entry. The data type classes report their entry through getDataType.
 * getId maps a code read from a frame to its entry, or fails with a ZigbeeParserException.
 */
package nl.garrivan.zigbee.types;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;

//@formatter:off
/**
 * All Zigbee Data Type IDs
 */
public enum EDataTypeId {
	/**
	 * Entries with a length of 0 have no fixed byte count in this table. The string types carry
	 * their own size, as OctetString does with a one-byte prefix.
	 */
	NO_DATA(                      (byte) 0x00,  0),
	DATA_8(                       (byte) 0x08,  1),
	DATA_16(                      (byte) 0x09,  2),
	DATA_24(                      (byte) 0x0A,  3),
	DATA_32(                      (byte) 0x0B,  4),
	DATA_40(                      (byte) 0x0C,  5),
	DATA_48(                      (byte) 0x0D,  6),
	DATA_56(                      (byte) 0x0E,  7),
	DATA_64(                      (byte) 0x0F,  8),
	BOOLEAN(                      (byte) 0x10,  1),
	BITMAP_8(                     (byte) 0x18,  1),
	BITMAP_16(                    (byte) 0x19,  2),
	BITMAP_24(                    (byte) 0x1A,  3),
	BITMAP_32(                    (byte) 0x1B,  4),
	BITMAP_40(                    (byte) 0x1C,  5),
	BITMAP_48(                    (byte) 0x1D,  6),
	BITMAP_56(                    (byte) 0x1E,  7),
	BITMAP_64(                    (byte) 0x1F,  8),
	UINT_8(                       (byte) 0x20,  1),
	UINT_16(                      (byte) 0x21,  2),
	UINT_24(                      (byte) 0x22,  3),
	UINT_32(                      (byte) 0x23,  4),
	UINT_40(                      (byte) 0x24,  5),
	UINT_48(                      (byte) 0x25,  6),
	UINT_56(                      (byte) 0x26,  7),
	UINT_64(                      (byte) 0x27,  8),
	INT_8(                        (byte) 0x28,  1),
	INT_16(                       (byte) 0x29,  2),
	INT_24(                       (byte) 0x2a,  3),
	INT_32(                       (byte) 0x2b,  4),
	INT_40(                       (byte) 0x2c,  5),
	INT_48(                       (byte) 0x2d,  6),
	INT_56(                       (byte) 0x2e,  7),
	INT_64(                       (byte) 0x2f,  8),
	ENUM_8(                       (byte) 0x30,  1),
	ENUM_16(                      (byte) 0x31,  2),
	FLOAT_SEMI_PRECISION(         (byte) 0x38,  2),
	FLOAT_SINGLE_PRECISION(       (byte) 0x39,  4),
	FLOAT_DOUBLE_PRECISION(       (byte) 0x3a,  8),
	OCTET_STRING(                 (byte) 0x41,  0),
	CHAR_STRING(                  (byte) 0x42,  0),
	LONG_OCTET_STRING(            (byte) 0x43,  0),
	LONG_CHAR_STRING(             (byte) 0x44,  0),
	/**
	 * Codes at 0x80 and above are negative as Java bytes; (byte) 0xE0 is -32. An int such as 224
	 * would therefore not match, which is why getId takes the byte itself.
	 */
	TIME_OF_DAY(                  (byte) 0xE0,  4),
	DATE(                         (byte) 0xE1,  4),
	UTC_TIME(                     (byte) 0xE2,  4),
    CLUSTER_ID(                   (byte) 0xE8,  2),
    ATTRIBUTE_ID(                 (byte) 0xE9,  2),
    BACNET_OID(                   (byte) 0xEA,  4),
    IEEE_ADDRESS(                 (byte) 0xF0,  8), 
    /**
     * UNKNOWN is a real table entry, so getId((byte) 0xFF) returns it instead of throwing.
     */
    UNKNOWN(                      (byte) 0xFF,  0);
	//@formatter:on

	private final byte value;
	private final int length;

	/**
	 * @param value
	 *            the Data Type Id value
	 * @param length
	 *            the number of data bytes
	 */
	private EDataTypeId(byte value, int length) {
		this.value = value;
		this.length = length;
	}

	/**
	 * @return the date type id value
	 */
	public byte getValue() {
		return value;
	}

	/**
	 * @return the number of data bytes
	 */
	public int getLength() {
		return length;
	}

	/**
	 * Get the EDataTypeId from a value
	 * 
	 * @param value
	 *            the ID
	 * @return the type
	 * @throws ZigbeeParserException
	 *             if the ID is unknown
	 */
	public static EDataTypeId getId(byte value) throws ZigbeeParserException {
		// Linear search over all entries in declaration order, so getId((byte) 0x21) returns
		// UINT_16. Every code in the table is distinct, so the first match is the only one.
		for (EDataTypeId id : values()) {
			if (id.getValue() == value)
				return id;
		}
		// Any code missing from the table, such as 0x01, ends here.
		throw new ZigbeeParserException("Unknown data type ID");
	}
}
