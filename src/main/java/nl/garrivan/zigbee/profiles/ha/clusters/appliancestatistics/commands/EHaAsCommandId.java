/*
 * Names the appliance statistics cluster's commands. Each one is tied to a direction because the
 * values 0x00 and 0x01 are used by both client and server.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.appliancestatistics.commands;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.zcl.ECommandDirection;

/**
 * HA Appliance Statistics Command IDs
 */
public enum EHaAsCommandId {
	
	LOG_REQUEST(ECommandDirection.CLIENT_TO_SERVER, 0x00),
	LOG_QUEUE_REQUEST(ECommandDirection.CLIENT_TO_SERVER, 0x01),
	
	LOG_NOTIFICATION(ECommandDirection.SERVER_TO_CLIENT, 0x00),
	LOG_RESPONSE(ECommandDirection.SERVER_TO_CLIENT, 0x01),
	LOG_QUEUE_RESPONSE(ECommandDirection.SERVER_TO_CLIENT, 0x02),
	STATISTICS_AVAILABLE(ECommandDirection.SERVER_TO_CLIENT, 0x03);
	
	private final byte value;
	private final ECommandDirection direction;
	
	private EHaAsCommandId(final ECommandDirection direction, final int value) {
		this.direction = direction;
		// The int is narrowed to a byte so it can be compared directly with the byte passed to
		// getId.
		this.value = (byte) value;
	}
	
	public ECommandDirection getDirection() {
		return this.direction;
	}
	
	public byte getValue() {
		return this.value;
	}
	
	/**
	 * Returns the first constant whose value and direction both match: 0x01 with CLIENT_TO_SERVER
	 * gives LOG_QUEUE_REQUEST, and with SERVER_TO_CLIENT gives LOG_RESPONSE; 0x02 with
	 * CLIENT_TO_SERVER matches nothing and throws a ZigbeeParserException.
	 */
	public static EHaAsCommandId getId(
		final ECommandDirection direction,
		final byte commandId) throws ZigbeeParserException {
		
		for (final EHaAsCommandId id : EHaAsCommandId.values()) {
			if ((commandId == id.getValue()) && (direction == id.getDirection())) {
				return id;
			}
		}
		throw new ZigbeeParserException("Unknown home automation appliance control cluster command ID");
	}
}
