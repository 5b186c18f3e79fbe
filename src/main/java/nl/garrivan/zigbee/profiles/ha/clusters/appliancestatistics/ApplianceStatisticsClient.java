/*
 * Client side of the Appliance Statistics cluster: it sends attribute reads for the log size
 * limits, plus log queue and log requests, and handles the replies. Incoming cluster-specific
 * frames are decoded in handleClusterSpecificCommand; log notifications and log responses go to
 * the optional listener, while a log queue response is logged and its last id saved in logId.
 * sendCommandLogRequest sends that saved id, so a log queue request must be answered first for it
 * to ask for an id from the device's queue. Read attribute responses are only logged.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.appliancestatistics;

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
import nl.garrivan.zigbee.frames.zcl.ECommandDirection;
import nl.garrivan.zigbee.frames.zcl.ZclHeader;
import nl.garrivan.zigbee.profiles.ha.clusters.EHaClusterId;
import nl.garrivan.zigbee.profiles.ha.clusters.appliancestatistics.attributes.EAttributeId;
import nl.garrivan.zigbee.profiles.ha.clusters.appliancestatistics.commands.EHaAsCommandId;
import nl.garrivan.zigbee.profiles.ha.clusters.appliancestatistics.commands.LogNotification;
import nl.garrivan.zigbee.profiles.ha.clusters.appliancestatistics.commands.LogQueueResponse;
import nl.garrivan.zigbee.profiles.ha.clusters.appliancestatistics.commands.LogResponse;
import nl.garrivan.zigbee.types.Addr64;
import nl.garrivan.zigbee.types.Uint32;
import nl.garrivan.zigbee.types.Uint8;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplianceStatisticsClient implements IZigbeeCluster {

    /**
     * Receives decoded log frames; with a null listener they are decoded and then dropped.
     */
    public interface Listener {

        /**
         * Invoked when a log response is received.
         */
        void onLogResponse(Addr64 addr, LogResponse logResponse);

        void onLogNotification(Addr64 addr, LogNotification logNotification);

    }

    private static final Logger LOG = LoggerFactory.getLogger(ApplianceStatisticsClient.class);

    private final ZigbeeEndpoint endpoint;

    private final Listener listener;

    /**
     * Last id from the most recent non-empty log queue response; 0 until one arrives, and read by
     * sendCommandLogRequest.
     */
    private long logId;

    public ApplianceStatisticsClient(ZigbeeEndpoint endpoint, Listener listener) {
        this.endpoint = endpoint;
        this.listener = listener;
    }

    @Override
    public int getClusterId() {
        return EHaClusterId.APPLIANCE_STATISTICS.getValue();
    }

    @Override
    public void handleClusterSpecificCommand(ZigbeeAddrInfo addrInfo, ZclHeader header, ZigbeeFrameBuffer buffer)
            throws ZigbeeParserException {
        // The command id is looked up in the server-to-client direction.
        EHaAsCommandId cmd = EHaAsCommandId.getId(ECommandDirection.SERVER_TO_CLIENT, (byte) header.getCommandId());
        switch (cmd) {
            case LOG_NOTIFICATION:
                LogNotification logNotification = new LogNotification();
                logNotification.decode(buffer);
                if (listener != null) {
                    listener.onLogNotification(addrInfo.getAddr64(), logNotification);
                }
                break;
            case LOG_RESPONSE:
                LogResponse logResponse = new LogResponse();
                logResponse.decode(buffer);
                if (listener != null) {
                    listener.onLogResponse(addrInfo.getAddr64(), logResponse);
                }
                break;
            case LOG_QUEUE_RESPONSE:
                LogQueueResponse logQueueResponse = new LogQueueResponse();
                logQueueResponse.decode(buffer);
                LOG.info(logQueueResponse.toString());
                // Remember the last log id in the queue for the next log request
                if (logQueueResponse.getLogQueueSize() > 0) {
                    logId = logQueueResponse.getLogIds()[logQueueResponse.getLogIds().length - 1];
                }
                break;
            default:
                // Other commands are only logged, and their payload is not read from the buffer.
                LOG.debug("Recevied command: " + cmd);
                break;
        }
    }

    private ZigbeeAddrInfo getRemoteAddress(Addr64 remoteAddr) throws ZigbeeException {
        RemoteAddress remote = endpoint.getDevice().lookupDevice(remoteAddr);
        if (remote != null) {
            return new ZigbeeAddrInfo(remote.getAddr64(), remote.getAddr16(), endpoint.getEndpointId(),
                    remote.getEndpoint(), endpoint.getProfileId(), getClusterId());
        }
        throw new ZigbeeException("Address " + remoteAddr + " unknown");
    }

    public void requestAttrLogMaxSize(Addr64 remoteAddr) throws ZigbeeException {
        ZigbeeAddrInfo addrInfo = getRemoteAddress(remoteAddr);

        ZclHeader txHeader = new ZclHeader(endpoint.getSequenceNumber(), EGeneralCommandId.READ_ATTRIBUTES.getValue(),
                false, false, true);
        ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
        txHeader.encode(txFb);
        // The payload is written as a single 16-bit attribute id rather than through a
        // ReadAttributes object.
        txFb.putShort(EAttributeId.LOG_MAX_SIZE.getValue());
        endpoint.getDevice().getTransmitter().transmit(addrInfo, txFb);
    }

    public void requestAttrLogQueueMaxSize(Addr64 remoteAddr) throws ZigbeeException {
        ZigbeeAddrInfo addrInfo = getRemoteAddress(remoteAddr);

        ZclHeader txHeader = new ZclHeader(endpoint.getSequenceNumber(), EGeneralCommandId.READ_ATTRIBUTES.getValue(),
                false, false, true);
        ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
        txHeader.encode(txFb);
        // Same frame as requestAttrLogMaxSize, differing only in the attribute id.
        txFb.putShort(EAttributeId.LOG_QUEUE_MAX_SIZE.getValue());
        endpoint.getDevice().getTransmitter().transmit(addrInfo, txFb);
    }

    public void sendCommandLogRequest(Addr64 remoteAddr) throws ZigbeeException {
        ZigbeeAddrInfo addrInfo = getRemoteAddress(remoteAddr);

        // Unlike the attribute reads, this header is built with true as its third argument, the
        // same as for the log queue request.
        ZclHeader txHeader = new ZclHeader(endpoint.getSequenceNumber(), EHaAsCommandId.LOG_REQUEST.getValue(), true,
                false, true);
        ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
        txHeader.encode(txFb);

        // The cast keeps the low 32 bits of logId, which is also the value put into the frame.
        LOG.info("Request log Id " + (int) logId);
        // The log id is the whole payload after the header.
        txFb.putInt((int) logId);
        endpoint.getDevice().getTransmitter().transmit(addrInfo, txFb);
    }

    public void sendCommandLogQueueRequest(Addr64 remoteAddr) throws ZigbeeException {
        ZigbeeAddrInfo addrInfo = getRemoteAddress(remoteAddr);

        // Uses the ZclHeader constructor that takes an explicit ECommandDirection; the frame
        // carries no payload after the header.
        ZclHeader txHeader = new ZclHeader(endpoint.getSequenceNumber(), EHaAsCommandId.LOG_QUEUE_REQUEST
                .getValue(), true, ECommandDirection.CLIENT_TO_SERVER, true);
        ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
        txHeader.encode(txFb);
        endpoint.getDevice().getTransmitter().transmit(addrInfo, txFb);
    }

    @Override
    public void handleReadAttributeRequest(ZigbeeAddrInfo addrInfo, ZclHeader header, ReadAttributes readAttr) {
    }

    @Override
    public void handleReadAttributeResponse(ZigbeeAddrInfo addrInfo, ZclHeader header,
            ReadAttributesResponse readAttrResponse) {
        // The casts expect LOG_MAX_SIZE as Uint32 and LOG_QUEUE_MAX_SIZE as Uint8; a response with
        // neither attribute logs nothing.
        Uint32 logMaxSize = (Uint32) readAttrResponse.getAttribute(EAttributeId.LOG_MAX_SIZE.getValue());
        if (logMaxSize != null) {
            LOG.info(EAttributeId.LOG_MAX_SIZE + " value: " + logMaxSize.getValue());
        }

        Uint8 logQueueMaxSize = (Uint8) readAttrResponse.getAttribute(EAttributeId.LOG_QUEUE_MAX_SIZE.getValue());
        if (logQueueMaxSize != null) {
            LOG.info(EAttributeId.LOG_QUEUE_MAX_SIZE + " value: " + logQueueMaxSize.getValue());
        }
    }

    @Override
    public void handleReportAttribute(ZigbeeAddrInfo addrInfo, ZclHeader header, ReportAttribute reportAttr) {
    }

}
