/*
 * Translates raw 16-bit time attribute IDs into named constants for switching; getId scans every
 * constant in order and throws ZigbeeParserException for any value not listed, so 0x0007 yields
 * LOCAL_TIME while 0x0008 fails.
 */
package nl.garrivan.zigbee.attributes.time;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;

public enum ETimeAttributeId {
	TIME((short) 0x0000), TIME_STATUS((short) 0x0001), TIME_ZONE((short) 0x0002), DST_START((short) 0x0003), DST_END((short) 0x0004),
	DST_SHIFT((short) 0x0005), STANDARD_TIME((short) 0x0006), LOCAL_TIME((short) 0x0007),
	;

	private final short value;

	private ETimeAttributeId(short value) {
		this.value = value;
	}

	public short getValue() {
		return this.value;
	}

	public static ETimeAttributeId getId(short value) throws ZigbeeParserException {
		for(ETimeAttributeId id: values()) {
			if (value == id.getValue()) {
				return id;
			}
		}

		throw new ZigbeeParserException("Unknown time attribute ID");
	}
}
