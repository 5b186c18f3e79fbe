package nl.garrivan.zigbee;

import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

/**
 * Interface for ZigbeeReceivers.
 */
public interface IZigbeeReceiver {
    /**
     * This method is called when data is received
     *
     * @param addrInfo
     *  - Info to reply to the sender.
     * @param buffer
     *  - Frame buffer to process.
     */
    public void onReceive(ZigbeeAddrInfo addrInfo, ZigbeeFrameBuffer buffer);
}
