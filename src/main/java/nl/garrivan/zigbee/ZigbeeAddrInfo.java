package nl.garrivan.zigbee;

import nl.garrivan.zigbee.types.Addr16;
import nl.garrivan.zigbee.types.Addr64;

/**
 * Address information of a received or transmitted Zigbee frame.
 */
public final class ZigbeeAddrInfo {

    /** Address (Zigbee network) */
    private final Addr64 addr64;
    /**
     * 16-bit network address.
     */
    private final Addr16 addr16;

    /** The source endpoint */
    private final int srcEndpoint;

    /** The destination endpoint */
    private final int dstEndpoint;

    /** The profile Id */
    private final int profileId;

    /** The cluster Id */
    private final int clusterId;

    /**
     * Immutable; describes one frame with its endpoints as seen from the sender.
     */
    public ZigbeeAddrInfo(Addr64 addr64, Addr16 addr16, int srcEndpoint, int dstEndpoint, int profileId, int clusterId) {
        this.addr64 = addr64;
        this.addr16 = addr16;
        this.srcEndpoint = srcEndpoint;
        this.dstEndpoint = dstEndpoint;
        this.profileId = profileId;
        this.clusterId = clusterId;
    }

    /**
     * @param addrInfo
     *            - Source address information.
     *            
     * @return Reply address information.
     */
    public static ZigbeeAddrInfo createAnswerAddress(ZigbeeAddrInfo addrInfo) {
        // Swaps the source and destination endpoints but keeps the remote addresses, profile and
        // cluster. Example: a frame from endpoint 10 to endpoint 1 produces a reply from 1 to 10.
        return new ZigbeeAddrInfo(addrInfo.getAddr64(), addrInfo.addr16, addrInfo.getDstEndpoint(),
                addrInfo.getSrcEndpoint(), addrInfo.getProfileId(), addrInfo.getClusterId());
    }

    /**
     * @return 64 bit IEEE Address
     */
    public Addr64 getAddr64() {
        return this.addr64;
    }

    /**
     * @return 16 bit Network Address (NWK)
     */
    public Addr16 getAddr16() {
        return this.addr16;
    }

    public int getSrcEndpoint() {
        return srcEndpoint;
    }

    public int getDstEndpoint() {
        return dstEndpoint;
    }

    public int getProfileId() {
        return profileId;
    }

    public int getClusterId() {
        return clusterId;
    }

    @Override
    public String toString() {
        return "ZigbeeAddrInfo [addr16=" + this.addr16 + ", addr64=" + this.addr64 + ", clusterId=" + this.clusterId
                + ", dstEndpoint=" + this.dstEndpoint + ", profileId=" + this.profileId + ", srcEndpoint="
                + this.srcEndpoint + "]";
    }
}
