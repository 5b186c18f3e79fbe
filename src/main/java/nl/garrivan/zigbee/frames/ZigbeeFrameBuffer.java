/*
 * Frame buffer whose two constructors both switch to little-endian order, so multi-byte values go
 * through it in that order.
 */
package nl.garrivan.zigbee.frames;

import nl.garrivan.zigbee.utils.FrameBuffer;

public class ZigbeeFrameBuffer extends FrameBuffer {

    public ZigbeeFrameBuffer() {
        super.setLittleEndian();
    }

    public ZigbeeFrameBuffer(final byte[] buffer) {
        super(buffer);
        super.setLittleEndian();
    }
}
