package nl.garrivan.zigbee.xbee.api;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;

/**
 * API id bytes in frame type order. Values from 0x80 up are held as negative bytes, so comparisons
 * must stay between bytes and never against an int such as 0x88.
 */
public enum EApiId {
	// Queries
	AT_COMMAND(						((byte) 0x08)),
	AT_COMMAND_QUEUE_PARAMETER_VALUE((byte) 0x09),
	ZIGBEE_TRANSMIT_REQUEST(		((byte) 0x10)),
	EXPLICIT_ADDRESSING_ZIGBEE_COMMAND_FRAME((byte) 0x11),
	REMOTE_COMMAND_REQUEST(			((byte) 0x17)),
	CREATE_SOURCE_ROUTE(			((byte) 0x21)),

	// Responses
	AT_COMMAND_RESPONSE(			((byte) 0x88)),
	MODEM_STATUS(					((byte) 0x8A)),
	ZIGBEE_TRANSMIT_STATUS(			((byte) 0x8B)),
	ZIGBEE_RECEIVE_PACKET(			((byte) 0x90)),
	ZIGBEE_EXPLICIT_RX_INDICATOR(	((byte) 0x91)),
	ZIGBEE_IO_DATA_SAMPLE_RX_INDICATOR(((byte) 0x92)),
	XBEE_SENSOR_READ_INDICATOR(		((byte) 0x94)),
	NODE_IDENTIFICATION_INDICATOR(	((byte) 0x95)),
	REMOTE_COMMAND_RESPONSE(		((byte) 0x97)),

	// others (OTA and many to one)
	OVER_THE_AIR_FIRMWARE_UPDATE_STATUS(((byte) 0xA0)),
	ROUTE_RECORD_INDICATOR(			((byte) 0xA1)),
	MANY_TO_ONE_ROUTE_REQUEST_INDICATOR(((byte) 0xA3));

	private final byte value;

	private EApiId(byte val) {
		this.value = val;
	}

	public byte getValue() {
		return value;
	}

	/**
	 * Lookup of enum code
	 * @param value API id byte of the frame
	 * @return type
	 * @throws ZigbeeParserException when the id is unknown
	 */
	public static EApiId getId(byte value) throws ZigbeeParserException {
		// This is a linear search over the constants. A byte matching no constant ends in the
		// exception below, never in null.
		for( EApiId id : values()) {
			if( value == id.getValue() ) {
				return id;
			}
		}
		throw new ZigbeeParserException("Unknown API ID");
	}
}
