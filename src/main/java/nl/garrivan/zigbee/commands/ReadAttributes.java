/*
 * Holds the attribute IDs of a read request: decode appends one 16-bit ID per two bytes until the
 * buffer is empty, and encode writes them back in list order.
 */
package nl.garrivan.zigbee.commands;

import java.util.LinkedList;
import java.util.List;

import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.IZigbeeEncoder;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

public final class ReadAttributes implements IZigbeeDecoder, IZigbeeEncoder {

	private final List<Integer> attributes = new LinkedList<>();

	public ReadAttributes() {
	}

	public List<Integer> getAttributes() {
		return this.attributes;
	}

	@Override
	public void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException {
		while (fb.remaining() != 0) {
			// getShort is signed, so ID 0x8000 is stored as -32768; shortValue in encode restores
			// the same 16 bits.
			this.attributes.add(new Integer(fb.getShort()));
		}
	}

	@Override
	public void encode(ZigbeeFrameBuffer fb) {
		for (Integer attrId: this.attributes) {
			fb.putShort(attrId.shortValue());
		}
	}
}
