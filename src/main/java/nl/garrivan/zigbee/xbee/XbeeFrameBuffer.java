/*
 * Frame buffer for XBee API frames; both constructors switch it to big-endian byte order.
 */
package nl.garrivan.zigbee.xbee;

import nl.garrivan.zigbee.utils.FrameBuffer;

public class XbeeFrameBuffer extends FrameBuffer {

	XbeeFrameBuffer() {
		super.setBigEndian();
	}

	XbeeFrameBuffer(byte[] buffer) {
		super(buffer);
		super.setBigEndian();
	}

}
