/*
 * Maps message cluster command IDs to names for each direction. The same byte value is reused in
 * each direction, so every constant also carries its direction.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.message.commands;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.zcl.ECommandDirection;

public enum EHaMsgCommandId {
	
	GET_LAST_MESSAGE(ECommandDirection.CLIENT_TO_SERVER, 0x00),
	MESSAGE_CONFIRMATION(ECommandDirection.CLIENT_TO_SERVER, 0x01),
	
	DISPLAY_MESSAGE(ECommandDirection.SERVER_TO_CLIENT, 0x00),
	CANCEL_MESSAGE(ECommandDirection.SERVER_TO_CLIENT, 0x01);
	
	private final byte value;
	private final ECommandDirection direction;
	
	private EHaMsgCommandId(final ECommandDirection direction, final int value) {
		this.direction = direction;
		this.value = (byte) value;
	}
	
	public ECommandDirection getDirection() {
		return this.direction;
	}
	
	public byte getValue() {
		return this.value;
	}
	
	/**
	 * Scans all constants and needs both value and direction to match: 0x00 gives GET_LAST_MESSAGE
	 * from client to server but DISPLAY_MESSAGE from server to client. When nothing matches, it
	 * throws a ZigbeeParserException that names the direction and the ID.
	 */
	public static EHaMsgCommandId getId(
		final ECommandDirection direction,
		final byte commandId) throws ZigbeeParserException {
		
		for (final EHaMsgCommandId id : EHaMsgCommandId.values()) {
			if ((commandId == id.getValue()) && (direction == id.getDirection())) {
				return id;
			}
		}
		throw new ZigbeeParserException("Unknown home automation power profile cluster command ID (dir:" + direction
			+ String.format(", id: 0x%04X)", commandId));
	}
}
