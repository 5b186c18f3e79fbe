/*
 * Names the general command IDs 0x00 through 0x0d, and getId maps a raw ID back by linear scan,
 * e.g. 0x0b gives DEFAULT_RESPONSE, throwing ZigbeeParserException for anything else. Callers must
 * pass an unsigned value, since a negative int never matches a constant.
 */
package nl.garrivan.zigbee.commands;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;

public enum EGeneralCommandId {

	READ_ATTRIBUTES(0x00), READ_ATTRIBUTES_RESPONSE(0x01), WRITE_ATTRIBUTE(0x02), WRITE_ATTRIBUTE_UNDIVIDED(0x03), WRITE_ATTRIBUTE_RESPONSE(0x04), WRITE_ATTRIBUTE_NO_RESPONSE(0x05),
	CONFIGURE_REPORTING(0x06), CONFIGURE_REPORTING_RESPONSE(0x07), READ_REPORTING_CONFIGURATION(0x08), READ_REPORTING_CONFIGURATION_RESPONSE(0x09),
	REPORT_ATTRIBUTE(0x0a), DEFAULT_RESPONSE(0x0b), DISCOVER_ATTRIBUTE(0x0c), DISCOVER_ATTRIBUTE_RESPONSE(0x0d)
	;

	private int value;

	EGeneralCommandId(int value) {
		this.value = value;
	}

	public int getValue(){
		return this.value;
	}

	public static EGeneralCommandId getId(int value)  throws ZigbeeParserException {
		for(EGeneralCommandId id: values()) {
			if (value == id.getValue()) {
				return id;
			}
		}

		throw new ZigbeeParserException("Unknown general command ID");
	}
}
