/*
 * Decodes a fixed-length schedule constraints notification: a one-byte profile ID followed by two
 * 16-bit fields, read in order by decode as unsigned values and exposed through getters.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.powerprofile.commands;

import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

/**
 * Power profile schedule constraints notification command.
 */
public final class PowerProfileScheduleConstrainsNotification implements IZigbeeDecoder {

    private int powerProfileId;
    private int startAfter;
    private int stopBefore;

    public int getStartAfter() {
        return startAfter;
    }

    public int getPowerProfileId() {
        return powerProfileId;
    }

    public int getStopBefore() {
        return stopBefore;
    }

    @Override
    public void decode(ZigbeeFrameBuffer rxFb) throws ZigbeeParserException {
        // Reads exactly five bytes. The read order must match the wire layout, since nothing in
        // the frame separates the fields.
        powerProfileId = rxFb.getByte() & 0xFF;
        startAfter = rxFb.getShort() & 0xFFFF;
        stopBefore = rxFb.getShort() & 0xFFFF;
    }
}
