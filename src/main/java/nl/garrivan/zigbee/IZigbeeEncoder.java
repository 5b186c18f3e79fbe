package nl.garrivan.zigbee;

import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

/**
 * Counterpart of IZigbeeDecoder: appends this value's encoded form to the frame buffer.
 */
public interface IZigbeeEncoder {
    /**
     * Write data to a Zigbee frame.
     *
     * @param out
     */
    void encode(ZigbeeFrameBuffer out);
}
