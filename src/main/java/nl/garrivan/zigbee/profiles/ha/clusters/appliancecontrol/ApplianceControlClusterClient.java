/*
 * Sends appliance control commands from a local endpoint to a remote device and answers the
 * cluster frames that device sends back. cancelCurrentCycle looks up the remote device by its
 * 64-bit address and builds a ZCL header with the endpoint's sequence number. It appends the STOP
 * appliance command byte and hands the frame to the device's transmitter. Incoming
 * cluster-specific commands are read as server-to-client IDs and each is answered with an
 * unsupported-command default response. Attribute reports are logged and acknowledged with
 * success, while read requests and read responses are ignored.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.appliancecontrol;

import nl.garrivan.zigbee.IZigbeeCluster;
import nl.garrivan.zigbee.RemoteAddress;
import nl.garrivan.zigbee.ZigbeeAddrInfo;
import nl.garrivan.zigbee.ZigbeeEndpoint;
import nl.garrivan.zigbee.commands.DefaultResponse;
import nl.garrivan.zigbee.commands.ReadAttributes;
import nl.garrivan.zigbee.commands.ReadAttributesResponse;
import nl.garrivan.zigbee.commands.ReportAttribute;
import nl.garrivan.zigbee.exceptions.ZigbeeException;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;
import nl.garrivan.zigbee.frames.zcl.ECommandDirection;
import nl.garrivan.zigbee.frames.zcl.ZclHeader;
import nl.garrivan.zigbee.profiles.ha.clusters.EHaClusterId;
import nl.garrivan.zigbee.profiles.ha.clusters.appliancecontrol.commands.EApplianceCommand;
import nl.garrivan.zigbee.profiles.ha.clusters.appliancecontrol.commands.EHaAcCommandId;
import nl.garrivan.zigbee.types.Addr64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client implementation of the appliance control cluster.
 *
 */
public class ApplianceControlClusterClient implements IZigbeeCluster {
    private static final Logger LOG = LoggerFactory.getLogger(ApplianceControlClusterClient.class);

    private final ZigbeeEndpoint endpoint;

    /**
     * Constructor.
     *
     * @param endpoint
     *            The endpoint to which this cluster belongs
     */
    public ApplianceControlClusterClient(ZigbeeEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Builds the full address record for a remote device. The 64-bit address, 16-bit address and
     * remote endpoint come from the device lookup, while the local endpoint ID, profile ID and
     * this cluster's ID come from this side. An address the device does not know raises
     * ZigbeeException instead of yielding a record with missing parts.
     */
    private ZigbeeAddrInfo getRemoteAddress(Addr64 remoteAddr) throws ZigbeeException {
        RemoteAddress remote = endpoint.getDevice().lookupDevice(remoteAddr);

        if (remote == null) {
            throw new ZigbeeException("Address " + remoteAddr + " unknown");
        }

        return new ZigbeeAddrInfo(remote.getAddr64(), remote.getAddr16(), endpoint.getEndpointId(),
                remote.getEndpoint(), this.endpoint.getProfileId(), this.getClusterId());
    }

    /**
     * Cancels the current cycle.
     *
     * @param addr
     * @throws ZigbeeException
     */
    public void cancelCurrentCycle(Addr64 addr) throws ZigbeeException {
        ZigbeeAddrInfo addrInfo = this.getRemoteAddress(addr);

        // The header carries the EXECUTION_OF_A_COMMAND ID (0x00). The payload is then a single
        // byte naming which appliance command to run, here STOP (0x02).
        ZclHeader txHeader = new ZclHeader(this.endpoint.getSequenceNumber(), EHaAcCommandId.EXECUTION_OF_A_COMMAND.getValue(),
                true, ECommandDirection.CLIENT_TO_SERVER, true);

        ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
        // The header must be encoded before the payload byte, because the buffer is filled in wire
        // order.
        txHeader.encode(txFb);
        txFb.putByte(EApplianceCommand.STOP.getValue());

        this.endpoint.getDevice().getTransmitter().transmit(addrInfo, txFb);
    }

    @Override
    public int getClusterId() {
        return EHaClusterId.APPLIANCE_CONTROL.getValue();
    }

    @Override
    public void handleClusterSpecificCommand(ZigbeeAddrInfo addrInfo, ZclHeader header, ZigbeeFrameBuffer buffer)
            throws ZigbeeParserException {
        // IDs 0x00 and 0x01 exist in both directions, so the lookup is pinned to server-to-client
        // to get the response and notification commands. Any other ID throws ZigbeeParserException
        // before a default response is sent.
        EHaAcCommandId cmd = EHaAcCommandId.getId(ECommandDirection.SERVER_TO_CLIENT, (byte) header.getCommandId());

        switch (cmd) {
        case SIGNAL_STATE_RESPONSE:
            // Not supported.
            this.endpoint.getDevice().answerDefaultResponse(addrInfo, header,
                    DefaultResponse.EZclStatus.UNSUP_CLUSTER_COMMAND);
            break;
        case SIGNAL_STATE_NOTIFICATION:
            // Not supported.
            this.endpoint.getDevice().answerDefaultResponse(addrInfo, header,
                    DefaultResponse.EZclStatus.UNSUP_CLUSTER_COMMAND);
            break;
        default:
            // Not supported.
            LOG.debug("Unhandled specific command in appliance control cluster: " + cmd);
            this.endpoint.getDevice().answerDefaultResponse(addrInfo, header,
                    DefaultResponse.EZclStatus.UNSUP_CLUSTER_COMMAND);
            break;
        }
    }

    @Override
    public void handleReadAttributeRequest(ZigbeeAddrInfo addrInfo, ZclHeader header, ReadAttributes readAttr) {
        // Not used
    }

    @Override
    public void handleReadAttributeResponse(ZigbeeAddrInfo addrInfo, ZclHeader header,
            ReadAttributesResponse readAttrResponse) {
        // Not used
    }

    @Override
    public void handleReportAttribute(ZigbeeAddrInfo addrInfo, ZclHeader header, ReportAttribute reportAttr) {
        LOG.trace("Received: " + reportAttr);
        // The report is acknowledged with SUCCESS even though its content is only written to the
        // trace log.
        this.endpoint.getDevice().answerDefaultResponse(addrInfo, header, DefaultResponse.EZclStatus.SUCCESS);
    }
}
