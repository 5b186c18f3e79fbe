/*
 * Sends On/Off commands and attribute reads from a local endpoint to remote devices known by their
 * 64-bit address. Each public send method first resolves the remote through the endpoint's device
 * into a ZigbeeAddrInfo, then encodes a ZCL header with the endpoint's next sequence number into a
 * new frame buffer and hands it to the device's transmitter. Sends are fire-and-forget: nothing
 * here waits for or matches a reply. The IZigbeeCluster callbacks for incoming traffic are
 * implemented with empty bodies.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.onoff;

import nl.garrivan.zigbee.IZigbeeCluster;
import nl.garrivan.zigbee.RemoteAddress;
import nl.garrivan.zigbee.ZigbeeAddrInfo;
import nl.garrivan.zigbee.ZigbeeEndpoint;
import nl.garrivan.zigbee.commands.EGeneralCommandId;
import nl.garrivan.zigbee.commands.ReadAttributes;
import nl.garrivan.zigbee.commands.ReadAttributesResponse;
import nl.garrivan.zigbee.commands.ReportAttribute;
import nl.garrivan.zigbee.exceptions.ZigbeeException;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;
import nl.garrivan.zigbee.frames.zcl.ZclHeader;
import nl.garrivan.zigbee.profiles.ha.clusters.EHaClusterId;
import nl.garrivan.zigbee.types.Addr64;

/**
 * A client application in HA profile controlling the On/Off cluster.
 */
public class OnOffClusterClient implements IZigbeeCluster {
    /**
     * Supplies the local endpoint id, profile id and sequence numbers, and the device used for
     * address lookup and transmission.
     */
    private final ZigbeeEndpoint endpoint;

    public OnOffClusterClient(ZigbeeEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public int getClusterId() {
        // This id is written into every outgoing ZigbeeAddrInfo built by getRemoteAddress.
        return EHaClusterId.ON_OFF.getValue();
    }

    /**
     * Lookup the address and identify the profile and cluster ID.
     * @param remoteAddr
     * @return
     * @throws ZigbeeException
     */
    private ZigbeeAddrInfo getRemoteAddress(Addr64 remoteAddr) throws ZigbeeException {
        // Lookup happens before any header is built, so an unknown address throws before a
        // sequence number is requested or anything is transmitted.
        RemoteAddress remote = this.endpoint.getDevice().lookupDevice(remoteAddr);
        if (remote == null) {
            throw new ZigbeeException("Address " + remoteAddr + " unknown");
        }
        // Source endpoint is the local one and destination is the remote's endpoint; the profile
        // comes from the local endpoint, not from the remote.
        return new ZigbeeAddrInfo(remote.getAddr64(), remote.getAddr16(), this.endpoint.getEndpointId(),
                remote.getEndpoint(), this.endpoint.getProfileId(), this.getClusterId());
    }

    /**
     * Send the ON action.
     * @param remoteAddr
     * @throws ZigbeeException
     */
    public void setOn(Addr64 remoteAddr) throws ZigbeeException {
        ZigbeeAddrInfo addrInfo = this.getRemoteAddress(remoteAddr);

        // Command id 1 goes out with the first flag set, unlike readState, which clears it for the
        // general READ_ATTRIBUTES command; the frame carries only the header and no payload.
        ZclHeader txHeader = new ZclHeader(this.endpoint.getSequenceNumber(), 1, true, false, true);
        ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
        txHeader.encode(txFb);
        this.endpoint.getDevice().getTransmitter().transmit(addrInfo, txFb);
    }

    /**
     * Send the OFF action.
     * @param remoteAddr
     * @throws ZigbeeException
     */
    public void setOff(Addr64 remoteAddr) throws ZigbeeException {
        ZigbeeAddrInfo addrInfo = this.getRemoteAddress(remoteAddr);

        // Same frame as setOn except for command id 0.
        ZclHeader txHeader = new ZclHeader(this.endpoint.getSequenceNumber(), 0, true, false, true);
        ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
        txHeader.encode(txFb);
        this.endpoint.getDevice().getTransmitter().transmit(addrInfo, txFb);
    }

    /**
     * Send the TOGGLE action.
     * @param remoteAddr
     * @throws ZigbeeException
     */
    public void toggle(Addr64 remoteAddr) throws ZigbeeException {
        ZigbeeAddrInfo addrInfo = this.getRemoteAddress(remoteAddr);

        // Same frame as setOn except for command id 2.
        ZclHeader txHeader = new ZclHeader(this.endpoint.getSequenceNumber(), 2, true, false, true);
        ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
        txHeader.encode(txFb);
        this.endpoint.getDevice().getTransmitter().transmit(addrInfo, txFb);
    }

    /**
     * Send a read request for the up-to-date attribute state.
     * @param remoteAddr
     * @throws ZigbeeException
     */
    public void readState(Addr64 remoteAddr) throws ZigbeeException {
        ZigbeeAddrInfo addrInfo = this.getRemoteAddress(remoteAddr);

        // Uses a general command id with the first flag cleared, whereas setOn, setOff and toggle
        // set it.
        ZclHeader txHeader = new ZclHeader(this.endpoint.getSequenceNumber(),
                EGeneralCommandId.READ_ATTRIBUTES.getValue(), false, false, true);
        ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
        txHeader.encode(txFb);
        // Exactly one attribute identifier follows the header, so the request asks for a single
        // attribute.
        txFb.putShort((short) 0x0000); // OnOff
        this.endpoint.getDevice().getTransmitter().transmit(addrInfo, txFb);
    }

    @Override
    public void handleClusterSpecificCommand(ZigbeeAddrInfo addrInfo, ZclHeader header, ZigbeeFrameBuffer buffer)
            throws ZigbeeParserException {
        // No specific commands
    }

    @Override
    public void handleReadAttributeRequest(ZigbeeAddrInfo addrInfo, ZclHeader header, ReadAttributes readAttr) {
        // Not expected as client
    }

    @Override
    public void handleReadAttributeResponse(ZigbeeAddrInfo addrInfo, ZclHeader header,
        ReadAttributesResponse readAttrResponse) {
    }

    @Override
    public void handleReportAttribute(ZigbeeAddrInfo addrInfo, ZclHeader header, ReportAttribute reportAttr) {
        // Not expected
    }
}
