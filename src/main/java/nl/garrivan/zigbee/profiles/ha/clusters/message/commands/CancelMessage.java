/*
 * Encodes a cancel-message payload: a four-byte message ID followed by a one-byte control field,
 * both always zero.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.message.commands;

import nl.garrivan.zigbee.IZigbeeEncoder;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

public final class CancelMessage implements IZigbeeEncoder {
	
	private final int id = 0x00000000;
	private final byte control = 0x00;
	
	public CancelMessage() {
		// empty
	}
	
	@Override
	public void encode(final ZigbeeFrameBuffer buffer) {
		buffer.putInt(this.id);
		buffer.putByte(this.control);
	}
}
