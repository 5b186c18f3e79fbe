package nl.garrivan.zigbee;

import nl.garrivan.zigbee.exceptions.ZigbeeException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;
import nl.garrivan.zigbee.profiles.EProfileId;
import nl.garrivan.zigbee.types.Addr64;

/**
 * Interface for a Zigbee Coordinator
 */
public interface IZigbeeCoordinator {

    /**
     * Start the coordinator
     *
     * @param port
     *  - The serial port to connect to Xbee
     * @param baudrate
     *  - The baudrate for Serial connection
     * @param address
     *  - The 64 bit address of the Xbee coordinator
     * 
     * @param startingChannelNum
     *  - The channel number to start with
     * 
     * @throws ZigbeeException on error
     */
    void start(String port, int baudrate, Addr64 address, int startingChannelNum) throws ZigbeeException;

    /**
     * Register a listener for a ZigbeeProfile
     *
     * @param profileId
     *  - The profile to listen to
     * @param receiver
     *  - The implementation to receive ZigBee frame
     */
    void registerProfileListener(EProfileId profileId, IZigbeeFrameListener receiver);

    /**
     * Send a ZigBee frame to the implementing network
     *
     * @param addrInfo
     *  - Info to send frames to remote device.
     *  
     * @param out
     *  - Zigbee frame buffer to send.
     */
    void sendFrame(ZigbeeAddrInfo addrInfo, ZigbeeFrameBuffer out);

    /**
     * Stop the coordinator
     */
    void stop();
}
