package nl.garrivan.zigbee;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import nl.garrivan.zigbee.commands.DefaultResponse;
import nl.garrivan.zigbee.commands.EGeneralCommandId;
import nl.garrivan.zigbee.commands.ReadAttributes;
import nl.garrivan.zigbee.commands.ReadAttributesResponse;
import nl.garrivan.zigbee.commands.ReportAttribute;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;
import nl.garrivan.zigbee.frames.zcl.ZclHeader;
import nl.garrivan.zigbee.profiles.EProfileId;
import nl.garrivan.zigbee.profiles.zdp.clusters.EZdpClusterId;
import nl.garrivan.zigbee.profiles.zdp.clusters.activeendpointsrequest.ActiveEndPointsRequest;
import nl.garrivan.zigbee.profiles.zdp.clusters.activeendpointsresponse.ActiveEndPointsResponse;
import nl.garrivan.zigbee.profiles.zdp.clusters.deviceannouncement.DeviceAnnouncement;
import nl.garrivan.zigbee.profiles.zdp.clusters.mgmtpermitjoiningrequest.MgmtPermitJoiningRequest;
import nl.garrivan.zigbee.profiles.zdp.clusters.mgmtpermitjoiningresponse.MgmtPermitJoiningResponse;
import nl.garrivan.zigbee.profiles.zdp.clusters.nwkaddrrequest.NwkAddrRequest;
import nl.garrivan.zigbee.profiles.zdp.clusters.nwkaddrresponse.NwkAddrResponse;
import nl.garrivan.zigbee.profiles.zdp.clusters.simpledescriptorrequest.SimpleDescriptorRequest;
import nl.garrivan.zigbee.profiles.zdp.clusters.simpledescriptorresponse.SimpleDescriptorResponse;
import nl.garrivan.zigbee.types.Addr16;
import nl.garrivan.zigbee.types.Addr64;
import nl.garrivan.zigbee.types.ZdpStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A ZigBee device with a list of endpoints. This deserializes the received frame and calls the required endpoint.
 *
 * - [zcl-frame] forwards ZCL frames to the corresponding application endpoint.
 * - [zdp-frame] handles device profile messages, like network address responses, after which it requests the list of
 * active endpoints.
 *
 */
public final class ZigbeeDevice
        implements IZigbeeReceiver {

    /** Logging. */
    private static final Logger LOG = LoggerFactory.getLogger(ZigbeeDevice.class);

    /** ZDO layer endpoint is zero. */
    private static final int ZDO_ENDPOINT = 0;

    /** Active endpoints list. */
    private final List<ZigbeeEndpoint> activeEndpoints = new LinkedList<ZigbeeEndpoint>();

    /** Remote addresses map with 64-bit address as the key of a map. */
    private final HashMap<Addr64, RemoteAddress> remoteAddrMap = new HashMap<Addr64, RemoteAddress>();

    /** Transmit class. */
    private final IZigbeeTransmitter transmitter;

    /** Remote device listener. */
    private Listener listener;

    /** ZDP sequence number. */
    private int sequenceNumber;

    /**
     *
     * Listener interface to receive the remote address when a new remote device is discovered.
     *
     */
    public interface Listener {

        /**
         * Listener function. This is called when a new device is detected.
         *
         * @param address
         *            The remote device address.
         */
        void onNewDevice(RemoteAddress address);

    }

    /**
     * Create ZigBee device.
     *
     * @param transmitter
     *            The transmitter object used to send ZigBee messages.
     */
    public ZigbeeDevice(final IZigbeeTransmitter transmitter) {
        this.transmitter = transmitter;
    }

    /**
     * Setup a listener.
     *
     * @param listener
     *            listener class
     */
    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    /**
     * Get the transmitter.
     *
     * @return transmitter.
     */
    public IZigbeeTransmitter getTransmitter() {
        return transmitter;
    }

    /**
     * Add Zigbee device endpoint.
     *
     * @param endpoint
     *            Endpoint class.
     */
    public void addEndpoint(final ZigbeeEndpoint endpoint) {
        // Endpoints are kept in insertion order; this order is used when listing active endpoints
        // and when looking one up by id.
        activeEndpoints.add(endpoint);
    }

    /**
     * Find remote address information from a list of known remote addresses. If unknown get the address information
     * from remote device.
     *
     * @param addr
     *            The 64-bit address.
     * @return If the address is known a remote address is returned.
     */
    public RemoteAddress lookupDevice(final Addr64 addr) {
        // Returns null for an unknown device and starts discovery instead. The broadcast request
        // leads to the active endpoint exchange, after which the address is stored and the
        // listener is notified, so a later call can find it.
        final RemoteAddress remoteAddress;
        synchronized (remoteAddrMap) {
            remoteAddress = remoteAddrMap.get(addr);
        }
        if (remoteAddress == null) {
            sendNwkAddrRequest(addr);
        }
        return remoteAddress;
    }

    /**
     * Get the ZDP sequence number.
     *
     * @return sequence number.
     */
    private synchronized int getSequenceNumber() {
        // Keeps the sequence number within one byte, 0 to 255. After 255 is returned the counter
        // holds 256, so the next call resets it and returns 0. Synchronized because senders can
        // run on different threads.
        if (sequenceNumber > 0xFF) {
            sequenceNumber = 0;
        }
        return sequenceNumber++;
    }

    @Override
    public void onReceive(final ZigbeeAddrInfo addr,
            final ZigbeeFrameBuffer rxFb) {
        // ZDP?
        if (addr.getDstEndpoint() == ZDO_ENDPOINT) {
            // Frames to endpoint 0 belong to the device object and are handled by ZDP cluster id;
            // all others go to the registered application endpoints.
            handleDeviceObjectEndpoint(addr, rxFb);
        } else {
            // only handle application endpoints
            try {
                handleApplicationEndpoint(addr, rxFb);
            } catch (ZigbeeParserException e) {
                LOG.warn("Failed to handle application endpoint: ", e);
            }
        }
    }

    /**
     * Handle simple descriptor request.
     *
     * @param addrInfo
     *            address information.
     * @param rxFb
     *            frame buffer
     * @throws ZigbeeParserException
     *             parser exception
     */
    private void handleSimpleDescriptorRequest(final ZigbeeAddrInfo addrInfo,
            final ZigbeeFrameBuffer rxFb)
            throws ZigbeeParserException {
        final SimpleDescriptorRequest request = new SimpleDescriptorRequest();
        request.decode(rxFb);
        LOG.trace("simple desc request, answer");
        // A mismatch in the address of interest or endpoint is only logged; the reply is still
        // built for the requested endpoint.
        if (request.getAddressOfInterest() != 0) {
            LOG.debug("Address of interest should be me... 0x0000, but was" + String
                    .format("0x%04X", request.getAddressOfInterest()));
        }
        if (request.getEndPoint() != 1) {
            LOG.debug("Endpoint of interest should be the only one... 0x01, but was" + String
                    .format("0x%X", request.getEndPoint()));
        }
        final ZigbeeAddrInfo txAddrInfo = new ZigbeeAddrInfo(
                addrInfo.getAddr64(),
                addrInfo.getAddr16(),
                ZDO_ENDPOINT,
                ZDO_ENDPOINT,
                EProfileId.ZIGBEE_DEVICE_PROFILE.getValue(),
                EZdpClusterId.SIMPLE_DESC_RES.getValue());
        // No reply is sent when the requested endpoint is not registered on this device.
        final ZigbeeEndpoint endpoint = findActiveEndpoint(request.getEndPoint());
        if (endpoint != null) {
            final ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
            final SimpleDescriptorResponse r = new SimpleDescriptorResponse(
                    request.getSequenceNumber(),
                    0,
                    0,
                    endpoint.getEndpointId(),
                    endpoint.getProfileId(),
                    endpoint.getDeviceId(),
                    endpoint.getVersion());
            for (IZigbeeCluster c : endpoint.getInputClusters()) {
                r.getInputClusters().add(new Integer(c.getClusterId()));

            }
            for (IZigbeeCluster c : endpoint.getOutputClusters()) {
                r.getOutputClusters().add(new Integer(c.getClusterId()));
            }
            r.encode(txFb);
            this.transmitter.transmit(txAddrInfo,
                    txFb);
        } else {
            LOG.error("Endpoint not available");
        }
    }

    /**
     * Handle active endpoint request.
     *
     * @param addrInfo
     *            address info.
     * @param fb
     *            frame buffer.
     * @throws ZigbeeParserException
     *             parser exception.
     */
    private void handleActiveEndPointRequest(final ZigbeeAddrInfo addrInfo,
            final ZigbeeFrameBuffer fb)
            throws ZigbeeParserException {
        final ActiveEndPointsRequest request = new ActiveEndPointsRequest();
        request.decode(fb);
        LOG.debug("Active Endpoint: " + addrInfo.getAddr64() + "-" + addrInfo.getAddr16());
        LOG.trace("active EP request, answer");
        if (request.getAddressOfInterest() != 0) {
            LOG.debug("Address of interest should be me... 0x0000, but was" + String
                    .format("0x%04X", request.getAddressOfInterest()));
        }
        final ZigbeeAddrInfo txAddrInfo = new ZigbeeAddrInfo(
                addrInfo.getAddr64(),
                addrInfo.getAddr16(),
                ZDO_ENDPOINT,
                ZDO_ENDPOINT,
                EProfileId.ZIGBEE_DEVICE_PROFILE.getValue(),
                EZdpClusterId.ACTIVE_EP_RES.getValue());
        final ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
        // The reply echoes the request's address of interest and sequence number and lists every
        // registered endpoint, in the order they were added.
        final ActiveEndPointsResponse response = new ActiveEndPointsResponse(
                0,
                request.getAddressOfInterest(),
                request.getSequenceNumber());
        for (ZigbeeEndpoint ep : activeEndpoints) {
            response.getActiveEndpoints().add(new Integer(ep.getEndpointId()));
        }
        response.encode(txFb);
        transmitter.transmit(txAddrInfo,
                txFb);
    }

    /**
     * Handle management permit joining response.
     *
     * @param addrInfo
     *            address Information
     * @param fb
     *            frame buffer.
     * @throws ZigbeeParserException
     *             parser exception.
     */
    private static void handleManagementPermitJoiningResponse(final ZigbeeAddrInfo addrInfo,
            final ZigbeeFrameBuffer fb)
            throws ZigbeeParserException {
        final MgmtPermitJoiningResponse response = new MgmtPermitJoiningResponse();
        response.decode(fb);
        LOG.debug("Joining response status from " + addrInfo.getAddr64() + "-"
                + addrInfo.getAddr16() + " = " + response.getStatus());
    }

    /**
     * Discovery remote devices.
     *
     * @param addr64
     *            IEEE 64-bit address
     */
    public void sendNwkAddrRequest(final Addr64 addr64) {
        // Broadcast, because the 16-bit address of the target is not yet known; only the node
        // owning addr64 is expected to answer.
        final ZigbeeAddrInfo addrInfo = new ZigbeeAddrInfo(
                Addr64.BROADCAST,
                Addr16.BROADCAST,
                ZDO_ENDPOINT,
                ZDO_ENDPOINT,
                EProfileId.ZIGBEE_DEVICE_PROFILE.getValue(),
                EZdpClusterId.NWK_ADDR_REQ.getValue());
        final NwkAddrRequest nwkAddrRequest = new NwkAddrRequest();
        nwkAddrRequest.setSequenceNumber(getSequenceNumber());
        nwkAddrRequest.setAddressOfInterest(addr64);
        final ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
        nwkAddrRequest.encode(txFb);
        transmitter.transmit(addrInfo, txFb);
    }

    /**
     * Send active endpoint request.
     *
     * @param addr64
     *            IEEE 64-bit address
     * @param addr16
     *            16-bit address
     */
    private void sendActiveEndpointRequest(final Addr64 addr64,
            final Addr16 addr16) {
        final ZigbeeAddrInfo addrInfo = new ZigbeeAddrInfo(
                addr64,
                addr16,
                ZDO_ENDPOINT,
                ZDO_ENDPOINT,
                EProfileId.ZIGBEE_DEVICE_PROFILE.getValue(),
                EZdpClusterId.ACTIVE_EP_REQ.getValue());
        final ActiveEndPointsRequest request = new ActiveEndPointsRequest();
        request.setSequenceNumber(getSequenceNumber());
        request.setAddressOfInterest(addr16.getAddress());
        final ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
        request.encode(txFb);
        transmitter.transmit(addrInfo, txFb);
    }

    /**
     * Send management permit joining request.
     *
     * @param permitDuration
     *            duration time for the permit to join.
     */
    public void sendPermitJoining(final int permitDuration) {
        // Broadcast, so the permit-join request reaches every node in the network.
        final ZigbeeAddrInfo addrInfo = new ZigbeeAddrInfo(
                Addr64.BROADCAST,
                Addr16.BROADCAST,
                ZDO_ENDPOINT,
                ZDO_ENDPOINT,
                EProfileId.ZIGBEE_DEVICE_PROFILE.getValue(),
                EZdpClusterId.MGMT_PERMIT_JOINING_REQ.getValue());

        final MgmtPermitJoiningRequest request = new MgmtPermitJoiningRequest(
                getSequenceNumber(),
                permitDuration);
        final ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
        request.encode(txFb);
        transmitter.transmit(addrInfo, txFb);
    }

    /**
     * Handle network address response.
     *
     * @param addrInfo
     *            address information
     * @param buffer
     *            frame buffer.
     * @throws ZigbeeParserException
     *             parser exception.
     */
    private void handleNwkAddrResponse(final ZigbeeAddrInfo addrInfo,
            final ZigbeeFrameBuffer buffer)
            throws ZigbeeParserException {

        final NwkAddrResponse nwkAddrResponse = new NwkAddrResponse();
        nwkAddrResponse.decode(buffer);

        LOG.trace("Nwk addr response received, request active endpoints");
        if (nwkAddrResponse.getStatus() == ZdpStatus.EZdpStatus.SUCCESS) {
            // The 16-bit to 64-bit mapping is handed to the transmitter only on success, and
            // before the active endpoint request is sent to that node.
            transmitter.addReverseAddrMap(nwkAddrResponse.getRemoteAddr16(), nwkAddrResponse.getRemoteAddr64());
            // get active endpoints
            sendActiveEndpointRequest(nwkAddrResponse.getRemoteAddr64(),
                    nwkAddrResponse.getRemoteAddr16());
        } else {
            LOG.error("Received NwkAddrResponse with status: "
                    + nwkAddrResponse.getStatus().toString());
        }
    }

    /**
     * Handle device announcement.
     *
     * @param addrInfo
     *            Address information.
     * @param buffer
     *            frame buffer.
     * @throws ZigbeeParserException
     *             parser exception
     */
    private void handleDeviceAnnouncement(final ZigbeeAddrInfo addrInfo,
            final ZigbeeFrameBuffer buffer)
            throws ZigbeeParserException {
        final DeviceAnnouncement announcement = new DeviceAnnouncement();
        // The announcement is decoded only so that a malformed frame throws and stops the chain.
        // The request is addressed using the frame's source addresses, not the decoded content.
        announcement.decode(buffer);

        LOG.trace("Device announcement received, request active endpoints");
        // get active endpoints
        sendActiveEndpointRequest(addrInfo.getAddr64(),
                addrInfo.getAddr16());
    }

    /**
     * Handle active endpoint response
     *
     * @param addrInfo
     *            address information.
     * @param buffer
     *            frame buffer.
     * @throws ZigbeeParserException
     *             parser exception.
     */
    private void handleActiveEndPointResponse(final ZigbeeAddrInfo addrInfo,
            final ZigbeeFrameBuffer buffer)
            throws ZigbeeParserException {
        // active endpoint response
        final ActiveEndPointsResponse response = new ActiveEndPointsResponse();
        response.decode(buffer);

        // Only the first listed endpoint is used for the stored address and the descriptor
        // request; any further endpoints are logged and ignored.
        if (response.getActiveEndpoints().size() != 0) {
            // Get endpoint #0
            final int endpoint = response.getActiveEndpoints().get(0);
            LOG.trace(
                    "Active endpoint response received, update address info to device info and request simple device desc");
            if (response.getActiveEndpoints().size() > 1) {
                LOG.warn("Received multiple active endpoint, we expected only one");
            }

            // The map is keyed by the 64-bit address, so a response without one cannot be stored
            // and the discovery chain stops here.
            if (addrInfo.getAddr64().isUnknown()) {
                LOG.error("On active endpoint response 64-bit address is unknown, 16-bit: {}", addrInfo.getAddr16());
                return;
            }

            // The address of interest must match the sender's 16-bit address; a response that
            // reports on some other node is dropped so its endpoint is not stored under the wrong
            // device.
            if (addrInfo.getAddr16().getAddress() != response.getAddrOfInterest()) {
                LOG.error("Addr of interest (" + new Addr16(
                        (short) response.getAddrOfInterest()) + ") is not equal to src addr (" + addrInfo.getAddr16()
                        + "), ignore");
                return;
            }
            // save remote device address
            final RemoteAddress remoteAddress = new RemoteAddress(addrInfo.getAddr64(), addrInfo.getAddr16(), endpoint);
            synchronized (remoteAddrMap) {
                // Removing first makes no difference to the result, because put alone would
                // replace the entry; either way the newest 16-bit address and endpoint win for
                // this 64-bit address.
                if (remoteAddrMap.containsKey(addrInfo.getAddr64())) {
                    remoteAddrMap.remove(addrInfo.getAddr64()); // refresh device address
                }
                remoteAddrMap.put(addrInfo.getAddr64(), remoteAddress);
            }

            // The listener is called on every accepted active endpoint response, including
            // refreshes of an already known device, not just the first time a device is seen.
            if (listener != null) {
                listener.onNewDevice(remoteAddress);
            }
            // Continues discovery by asking the stored endpoint for its simple descriptor; the
            // reply is only logged.
            sendSimpleDeviceDescRequest(
                    addrInfo.getAddr64(),
                    addrInfo.getAddr16(),
                    endpoint);
        } else {
            LOG.error("Received zero active endpoint, we expected one");
        }
    }

    /**
     * Handle simple device description response.
     *
     * @param addrInfo
     *            address information.
     * @param buffer
     *            frame buffer.
     * @throws ZigbeeParserException
     *             parser exception.
     */
    private static void handleSimpleDescriptorResponse(final ZigbeeAddrInfo addrInfo,
            final ZigbeeFrameBuffer buffer)
            throws ZigbeeParserException {
        final SimpleDescriptorResponse response = new SimpleDescriptorResponse();
        response.decode(buffer);

        LOG.trace("Received: " + response);
    }

    /**
     * Send simple device description.
     *
     * @param addr64
     *            IEEE 64-bit address
     * @param addr16
     *            16-bit address.
     * @param endpoint
     *            endpoint id.
     */
    private void sendSimpleDeviceDescRequest(final Addr64 addr64,
            final Addr16 addr16,
            final int endpoint) {
        final ZigbeeAddrInfo addrInfo = new ZigbeeAddrInfo(
                addr64,
                addr16,
                ZDO_ENDPOINT, // endpoint 00
                ZDO_ENDPOINT,
                EProfileId.ZIGBEE_DEVICE_PROFILE.getValue(),
                EZdpClusterId.SIMPLE_DESC_REQ.getValue());
        final SimpleDescriptorRequest request = new SimpleDescriptorRequest();
        request.setSequenceNumber(getSequenceNumber());
        request.setAddressOfInterest(addr16.getAddress());
        // Narrowed to one byte, the width of an endpoint id.
        request.setEndPoint((byte) endpoint);
        final ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
        request.encode(txFb);
        transmitter.transmit(addrInfo, txFb);
    }

    /**
     * Handle device object.
     *
     * @param addr
     *            address information.
     * @param rxFb
     *            frame buffer.
     */
    private void handleDeviceObjectEndpoint(final ZigbeeAddrInfo addr,
            final ZigbeeFrameBuffer rxFb) {
        try {
            // ZDO profile / device object
            final EZdpClusterId clusterId = EZdpClusterId.getId(addr.getClusterId());
            // Frames whose cluster id is not handled below are only logged, and no ZDP reply is
            // sent.
            switch (clusterId) {
                case NWK_ADDR_RES:
                    handleNwkAddrResponse(addr, rxFb);
                    break;
                case IEEE_ADDR_REQ:
                    LOG.error("+++++++++++++++++++++++++++++Received IEEE_ADDR request+++++++++++++++++++++++++++++++++");
                    break;
                case SIMPLE_DESC_REQ:
                    handleSimpleDescriptorRequest(addr, rxFb);
                    break;
                case SIMPLE_DESC_RES:
                    handleSimpleDescriptorResponse(addr, rxFb);
                    break;
                case ACTIVE_EP_REQ:
                    handleActiveEndPointRequest(addr, rxFb);
                    break;
                case ACTIVE_EP_RES:
                    handleActiveEndPointResponse(addr, rxFb);
                    break;
                case END_DEVICE_ANNCE:
                    handleDeviceAnnouncement(addr, rxFb);
                    break;
                case MGMT_PERMIT_JOINING_RES:
                    handleManagementPermitJoiningResponse(addr, rxFb);
                    break;
                default:
                    LOG.debug("Not implemented ZDP cluster ID: " + addr.getClusterId());
                    break;
            }
        } catch (ZigbeeParserException e) {
            LOG.debug("ZDP handler failed to decode: ", e);
        }
    }

    /**
     * Find active endpoint in the list of active endpoints.
     *
     * @param endpointId
     *            the endpoint id.
     * @return the active endpoint.
     */
    private ZigbeeEndpoint findActiveEndpoint(final int endpointId) {
        // Returns the first endpoint with this id, so registering two endpoints with the same id
        // hides the second one.
        for (ZigbeeEndpoint ep : activeEndpoints) {
            if (ep.getEndpointId() == endpointId) {
                return ep;
            }
        }
        return null;
    }

    /**
     * Handle zigbee application endpoint.
     *
     * @param addr
     *            {@link ZigbeeAddrInfo}.
     * @param rxFb
     *            the frame.
     * @throws ZigbeeParserException
     *             when the parser fails.
     */
    private void handleApplicationEndpoint(final ZigbeeAddrInfo addr,
            final ZigbeeFrameBuffer rxFb)
            throws ZigbeeParserException {
        final ZclHeader zclHeader = new ZclHeader();
        // The header is decoded outside the inner try. If it fails, the exception reaches
        // onReceive and no default response is sent, because there is no sequence number or
        // command to answer.
        zclHeader.decode(rxFb);

        try {
            final ZigbeeEndpoint ep = findActiveEndpoint(addr.getDstEndpoint());
            if (ep != null) {
                final IZigbeeCluster cluster = ep
                        .findCluster(addr.getClusterId(), !zclHeader.isServerToClient());
                if (cluster != null) {
                    if (zclHeader.isClusterSpecific()) {
                        // The buffer is passed on positioned just past the ZCL header, so the
                        // cluster decodes its own payload.
                        cluster.handleClusterSpecificCommand(addr, zclHeader, rxFb);
                    } else {
                        final EGeneralCommandId cmd = EGeneralCommandId.getId(zclHeader.getCommandId());
                        switch (cmd) {
                            case READ_ATTRIBUTES:
                                final ReadAttributes readAttr = new ReadAttributes();
                                readAttr.decode(rxFb);
                                // handle read attribute request for this cluster
                                cluster.handleReadAttributeRequest(addr, zclHeader, readAttr);
                                break;
                            case READ_ATTRIBUTES_RESPONSE:
                                final ReadAttributesResponse readAttrResp = new ReadAttributesResponse();
                                readAttrResp.decode(rxFb);
                                // handle read attribute response for this cluster
                                cluster.handleReadAttributeResponse(addr, zclHeader, readAttrResp);
                                break;
                            case REPORT_ATTRIBUTE:
                                final ReportAttribute reportAttr = new ReportAttribute();
                                reportAttr.decode(rxFb);
                                // Handle ReportAttribute command
                                cluster.handleReportAttribute(addr, zclHeader, reportAttr);
                                break;
                            // A received default response is only logged and never answered, so
                            // two devices do not keep sending default responses to each other.
                            case DEFAULT_RESPONSE:
                                final DefaultResponse defaultResp = new DefaultResponse();
                                defaultResp.decode(rxFb);
                                LOG.debug("Received " + defaultResp);
                                break;
                            // Any other general command gets UNSUP_GENERAL_COMMAND, unless the
                            // sender disabled default responses.
                            default:
                                LOG.debug("Command " + cmd + " not implemented");
                                answerDefaultResponse(addr,
                                        zclHeader,
                                        DefaultResponse.EZclStatus.UNSUP_GENERAL_COMMAND);
                                break;
                        }
                    }
                } else {
                    LOG.debug(String.format(
                            "Cluster 0x%04X not available on endpoint 0x%02X",
                            addr.getClusterId(),
                            addr.getDstEndpoint()));

                    answerDefaultResponse(addr,
                            zclHeader,
                            DefaultResponse.EZclStatus.FAILURE);
                }
            } else if (addr.getDstEndpoint() != 0xff) {
                LOG.debug(String.format(
                        "Endpoint %02X not available on this device",
                        addr.getDstEndpoint()));
            }
        } catch (ZigbeeParserException e) {
            LOG.debug("Failed to handle application endpoint: ", e);
            answerDefaultResponse(addr, zclHeader, DefaultResponse.EZclStatus.FAILURE);
        }

    }

    /**
     * Answer for read attributes.
     *
     * @param rxAddrInfo
     *            received address information
     * @param sequenceNumber
     *            the received sequence number
     * @param attributes
     *            the attributes list
     * @param attributeHolder
     *            the attribute holder
     */
    public void answerReadAttributes(final ZigbeeAddrInfo rxAddrInfo,
            final int sequenceNumber,
            final List<Integer> attributes,
            final IZigbeeAttributeHolder attributeHolder) {
        final ZigbeeAddrInfo txAddrInfo = ZigbeeAddrInfo.createAnswerAddress(rxAddrInfo);
        final ZclHeader txHeader = new ZclHeader(
                sequenceNumber,
                EGeneralCommandId.READ_ATTRIBUTES_RESPONSE.getValue(),
                false,
                true,
                true);

        final ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
        txHeader.encode(txFb);

        // add attribute information
        for (Integer attribute : attributes) {
            // Each record starts with the attribute id. On success it is followed by a status
            // byte, a data type byte and the encoded value.
            txFb.putShort(attribute.shortValue());

            // holding the attribute?
            try {
                final IZigbeeDataType data = attributeHolder.getAttribute(attribute.shortValue());
                txFb.putByte((byte) DefaultResponse.EZclStatus.SUCCESS.getValue());
                txFb.putByte(data.getDataType().getValue());
                data.encode(txFb);
            } catch (Exception e) {
                txFb.putByte((byte) DefaultResponse.EZclStatus.NOT_FOUND.getValue());
            }
        }

        transmitter.transmit(txAddrInfo, txFb);
    }

    /**
     * Send default response with status code based on the originating frame and received address.
     *
     * @param rxAddrInfo
     *            the address information of the received frame
     * @param rxHeader
     *            the zcl header information
     * @param status
     *            the status code
     */
    public void answerDefaultResponse(final ZigbeeAddrInfo rxAddrInfo,
            final ZclHeader rxHeader,
            final DefaultResponse.EZclStatus status) {
        // When the sender disabled default responses, nothing at all is sent, not even for errors.
        if (rxHeader.isDefaultResponseDisabled()) {
            return;
        }

        final ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
        final ZigbeeAddrInfo txAddrInfo = ZigbeeAddrInfo.createAnswerAddress(rxAddrInfo);

        // The reply reuses the received sequence number so the sender can match it to its request.
        final ZclHeader txHeader = new ZclHeader(rxHeader.getSequenceNumber(),
                EGeneralCommandId.DEFAULT_RESPONSE.getValue(), false, false, true);
        // The command id is narrowed to a byte because the default response carries it in one
        // byte.
        final DefaultResponse response = new DefaultResponse((byte) rxHeader.getCommandId(), status);
        LOG.debug(String.format(
                "Send default response, profile: 0x%04X, cluster: 0x%04X, command: 0x%04X, status: %s",
                txAddrInfo.getProfileId(),
                txAddrInfo.getClusterId(),
                rxHeader.getCommandId(),
                status.toString()));
        txHeader.encode(txFb);
        response.encode(txFb);

        transmitter.transmit(txAddrInfo, txFb);
    }
}
