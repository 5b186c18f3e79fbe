package nl.garrivan.zigbee;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

/**
 * Interface for decoders that can decode Zigbee frames.
 */
public interface IZigbeeDecoder {
    /**
     * Decode data from buffer.
     *
     * @param buffer
     *  - the buffer to decode.
     * @throws ZigbeeParserException
     */
    void decode(ZigbeeFrameBuffer buffer) throws ZigbeeParserException;
}
