/*
 * Decodes a signal state notification payload as one status byte, mapped through EApplianceStatus,
 * followed by one raw flags byte. A status byte with no matching constant throws
 * ZigbeeParserException and leaves the flags byte unread.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.appliancecontrol.commands;

import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

/**
 * Signal state notification
 *
 */
public final class SignalStateNotification implements IZigbeeDecoder {
    /**
     * Stays null until decode succeeds.
     */
    private EApplianceStatus status;
    private byte remoteEnableFlags;

    /**
     * @return the status
     */
    public EApplianceStatus getStatus() {
        return status;
    }

    /**
     * @return the remoteEnableFlags
     */
    public byte getRemoteEnableFlags() {
        return remoteEnableFlags;
    }

    @Override
    public void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException {
        this.status = EApplianceStatus.getId(fb.getByte());
        this.remoteEnableFlags = fb.getByte();
    }
}
