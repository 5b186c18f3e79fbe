package nl.garrivan.zigbee;

import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

/**
 * Interface for Zigbee frame listeners.
 */
public interface IZigbeeFrameListener {

    /**
     * This method is called when a frame is received.
     *
     * @param addrInfo
     *  - Address information from which the frame is received.
     * @param in
     *  - The frame for further processing.
     */
    void onFrame(ZigbeeAddrInfo addrInfo, ZigbeeFrameBuffer in);
}
