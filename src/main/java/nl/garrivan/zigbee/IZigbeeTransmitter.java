package nl.garrivan.zigbee;

import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;
import nl.garrivan.zigbee.types.Addr16;
import nl.garrivan.zigbee.types.Addr64;

/**
 * Interface for Zigbee transmitters.
 */
public interface IZigbeeTransmitter {
    /**
     * This method is called when Zigbee frames needs to be transmitted.
     *
     * @param addrInfo
     *  - Info to send frames to remote device.
     *  
     * @param out
     *  - Zigbee frame buffer to send.
     */
    void transmit(ZigbeeAddrInfo addrInfo, ZigbeeFrameBuffer out);

    /**
     * Adds a reverse address mapping from a 16 bit address to a 64 bit address.
     *
     * @param addr16
     *  - The 16 bit network address.
     * @param addr64
     *  - The 64 bit IEEE address.
     */
    void addReverseAddrMap(Addr16 addr16, Addr64 addr64);
}
