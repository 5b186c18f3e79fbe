/*
 * Encodes a display-message payload in which the ID, control, start and duration are fixed and
 * only the text varies.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.message.commands;

import java.security.InvalidParameterException;

import nl.garrivan.zigbee.IZigbeeEncoder;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

public final class DisplayMessage implements IZigbeeEncoder {
	
	private final int id = 0x00000000;
	private final byte control = 0x00;
	private final int start = 0x00000000;
	private final short duration = (short)0xFFFF;
	private final String message;
	
	public DisplayMessage(final String message) {
		// At most 254 characters pass, so the count fits in one length byte; a null message fails
		// here with a NullPointerException.
		if (message.length() >= 0xFF) {
			throw new InvalidParameterException("Message should be smaller than 0xFF");
		}
		
		this.message = message;
	}
	
	@Override
	public void encode(final ZigbeeFrameBuffer buffer) {
		buffer.putInt(this.id);
		buffer.putByte(this.control);
		buffer.putInt(this.start);
		buffer.putShort(this.duration);
		final char[] chars = this.message.toCharArray();
		// The text is written as a count byte and then one byte per char, so "Hi" adds 3 bytes to
		// the fixed 11, for 14 in all.
		buffer.putByte((byte)chars.length);
		for (final char c : chars) {
			buffer.putByte((byte)c);
		}
	}
}
