/*
 * Acts as the client side of the Power Profile cluster: it sends requests to a remote appliance
 * and turns the appliance's replies and notifications into Listener callbacks. Each send method
 * looks up the remote address, builds a ZclHeader, encodes it into a ZigbeeFrameBuffer followed by
 * a small payload, and hands the frame to the device's transmitter. Incoming cluster-specific
 * commands are decoded and passed to the listener, then answered with a default response. For a
 * schedule request, the request header goes to the listener, and sendSchedule accepts it back so
 * the reply can reuse the request's sequence number.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.powerprofile;

import java.util.List;

import nl.garrivan.zigbee.IZigbeeCluster;
import nl.garrivan.zigbee.RemoteAddress;
import nl.garrivan.zigbee.ZigbeeAddrInfo;
import nl.garrivan.zigbee.ZigbeeEndpoint;
import nl.garrivan.zigbee.commands.DefaultResponse;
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
import nl.garrivan.zigbee.profiles.ha.clusters.powerprofile.attributes.EAttributeId;
import nl.garrivan.zigbee.profiles.ha.clusters.powerprofile.commands.EHaPpCommandId;
import nl.garrivan.zigbee.profiles.ha.clusters.powerprofile.commands.EPowerProfileState;
import nl.garrivan.zigbee.profiles.ha.clusters.powerprofile.commands.PowerProfileNotification;
import nl.garrivan.zigbee.profiles.ha.clusters.powerprofile.commands.PowerProfileScheduleConstrainsNotification;
import nl.garrivan.zigbee.profiles.ha.clusters.powerprofile.commands.PowerProfileStateNotification;
import nl.garrivan.zigbee.types.Addr64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PowerProfileClusterClient implements IZigbeeCluster {

    /**
     * Callbacks for data decoded from incoming frames, each keyed by the 64-bit address of the
     * sender.
     */
    public interface Listener {
        void onEnergyRemote(Addr64 addr, boolean energyRemote);

        void onUpdatePowerProfileState(Addr64 addr, EPowerProfileState state);

        void onSetScheduleConstrains(Addr64 addr, int stopBefore);

        void onSetDurationMinutes(Addr64 addr, int durationMinutes);

        void onSetPowerProfile(Addr64 addr, PowerProfileNotification powerProfile);

        /**
         * The header is handed over so that it can later be passed to sendSchedule, which then
         * sends a response instead of a new notification.
         */
        void onDeviceRequestedSchedule(Addr64 addr, ZclHeader header);
    }

    private static final Logger LOG = LoggerFactory.getLogger(PowerProfileClusterClient.class);
    private final ZigbeeEndpoint endpoint;
    private final Listener listener;

    public PowerProfileClusterClient(ZigbeeEndpoint endpoint, Listener listener) {
        this.endpoint = endpoint;
        this.listener = listener;
    }

    /**
     * Utility method to get the address information for a remotely known address.
     */
    private ZigbeeAddrInfo getRemoteAddress(Addr64 remoteAddr) throws ZigbeeException {
        // An unknown address makes every send method throw before any frame is built or
        // transmitted.
        RemoteAddress remoteAddress = endpoint.getDevice().lookupDevice(remoteAddr);
        if (remoteAddress == null) {
            throw new ZigbeeException("Address " + remoteAddr + " unknown");
        }

        // Pairs the remote side's addresses and endpoint with this endpoint's id and profile and
        // this cluster's id, so frames are routed to the power profile cluster.
        return new ZigbeeAddrInfo(remoteAddress.getAddr64(), remoteAddress.getAddr16(),
                endpoint.getEndpointId(), remoteAddress.getEndpoint(),
                endpoint.getProfileId(), getClusterId());
    }

    public void requestRemoteControllableState(Addr64 addr) throws ZigbeeException {
        // lookup the remote address
        ZigbeeAddrInfo addrInfo = getRemoteAddress(addr);

        // Sends a general read of the single ENERGY_REMOTE attribute; the answer arrives through
        // handleReadAttributeResponse and reaches the listener as onEnergyRemote.
        ZclHeader txHeader = new ZclHeader(endpoint.getSequenceNumber(), EGeneralCommandId.READ_ATTRIBUTES.getValue(),
                false, false, true);
        ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
        txHeader.encode(txFb);
        txFb.putShort(EAttributeId.ENERGY_REMOTE.getValue());

        endpoint.getDevice().getTransmitter().transmit(addrInfo, txFb);
    }

    public void sendPowerProfileRequest(Addr64 addr) throws ZigbeeException {
        // lookup the remote address
        ZigbeeAddrInfo addrInfo = getRemoteAddress(addr);

        // A reply decoded as POWER_PROFILE_RESPONSE is handled by handleClusterSpecificCommand in
        // the same way as a notification.
        ZclHeader txHeader = new ZclHeader(endpoint.getSequenceNumber(),
                EHaPpCommandId.POWER_PROFILE_REQUEST.getValue(), true,
                false, true);

        ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
        txHeader.encode(txFb);
        txFb.putByte((byte) 1);

        endpoint.getDevice().getTransmitter().transmit(addrInfo, txFb);
    }

    public void sendSchedule(Addr64 addr, int delayForMin, ZclHeader scheduleRequestHeader) throws ZigbeeException {
        // lookup the remote address
        ZigbeeAddrInfo addrInfo = getRemoteAddress(addr);
        // Negative delays are clamped to zero here. The payload further raises the value to at
        // least one, so -5 is logged as 0 and sent as 1, 0 is sent as 1, and 30 is sent as 30.
        int delayMinutes = delayForMin;
        if (delayMinutes < 0) {
            delayMinutes = 0;
        }

        LOG.trace(String.format("(Re)schedule, delay: %d minutes", delayMinutes));

        int answerSequenceNumber;
        byte command;
        // With a request header the frame is a response that carries the request's sequence
        // number. Without one it is an unsolicited notification that draws a fresh sequence number
        // from the endpoint.
        if (scheduleRequestHeader != null) {
            // request was received, use sequence number of request
            answerSequenceNumber = scheduleRequestHeader.getSequenceNumber();
            command = EHaPpCommandId.ENERGY_PHASES_SCHEDULE_RESPONSE.getValue();
            LOG.debug("Send schedule RESPONSE, delay: " + delayMinutes + " minutes");
        } else {
            // no request received, we need to send a new notification with new sequence number
            answerSequenceNumber = endpoint.getSequenceNumber();
            command = EHaPpCommandId.ENERGY_PHASES_SCHEDULE_NOTIFICATION.getValue();
            LOG.debug("Send schedule NOTIFICATION, delay: " + delayMinutes + " minutes");
        }

        ZclHeader txHeader = new ZclHeader(answerSequenceNumber, command, true,
                ECommandDirection.CLIENT_TO_SERVER, false);

        ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
        txHeader.encode(txFb);

        // Send schedule
        txFb.putByte((byte) 1);
        txFb.putByte((byte) 1);
        txFb.putByte((byte) 1);
        // delay of at least one minute
        txFb.putShort((short) Math.max(delayMinutes, 1));

        endpoint.getDevice().getTransmitter().transmit(addrInfo, txFb);
    }

    @Override
    public int getClusterId() {
        // Also used by getRemoteAddress to fill the cluster id of outgoing frames.
        return EHaClusterId.POWER_PROFILE.getValue();
    }

    @Override
    public void handleClusterSpecificCommand(ZigbeeAddrInfo addrInfo, ZclHeader header,
            ZigbeeFrameBuffer buffer) throws ZigbeeParserException {
        // Incoming command ids are interpreted in the server-to-client direction, because this
        // class is the client side.
        final EHaPpCommandId cmd = EHaPpCommandId.getId(ECommandDirection.SERVER_TO_CLIENT,
                (byte) header.getCommandId());
        LOG.trace("Handling cluster specific command " + cmd);
        
        switch (cmd) {
        case POWER_PROFILE_NOTIFICATION:
        case POWER_PROFILE_RESPONSE:
            PowerProfileNotification powerProfile = new PowerProfileNotification();
            powerProfile.decode(buffer);
            listener.onSetPowerProfile(addrInfo.getAddr64(), powerProfile);
            // The total duration is the sum of every phase's expected duration, for example phases
            // of 30 and 45 minutes give 75. It is reported after the full profile has been
            // delivered.
            int duration = 0;
            for (PowerProfileNotification.Phase phase : powerProfile.getPhases()) {
                duration += phase.getExpectedDurationMin();
            }
            listener.onSetDurationMinutes(addrInfo.getAddr64(), duration);

            // The acknowledgement is sent only after both listener calls return.
            endpoint.getDevice().answerDefaultResponse(addrInfo, header, DefaultResponse.EZclStatus.SUCCESS);
            break;
        case POWER_PROFILE_STATE_RESPONSE:
        case POWER_PROFILES_STATE_NOTIFICATION:
            PowerProfileStateNotification state = new PowerProfileStateNotification();
            state.decode(buffer);
            List<PowerProfileStateNotification.Record> records = state.getRecords();
            // Only the first record's state is forwarded. An empty record list is logged but still
            // acknowledged with SUCCESS.
            if (records.size() > 0) {
                listener.onUpdatePowerProfileState(addrInfo.getAddr64(), records.get(0).getState());
            } else {
                LOG.warn("Received empty power profile state: " + cmd);
            }
            
            endpoint.getDevice().answerDefaultResponse(addrInfo, header, DefaultResponse.EZclStatus.SUCCESS);
            break;
        case ENERGY_PHASES_SCHEDULE_REQUEST:
            // The request is acknowledged at once; the actual schedule goes out later, whenever
            // sendSchedule is called with this header.
            listener.onDeviceRequestedSchedule(addrInfo.getAddr64(), header);
            endpoint.getDevice().answerDefaultResponse(addrInfo, header, DefaultResponse.EZclStatus.SUCCESS);
            break;
        case POWER_PROFILE_SCHEDULE_CONTRAINS_NOTIFICATION:
            final PowerProfileScheduleConstrainsNotification constrains =
                    new PowerProfileScheduleConstrainsNotification();
            constrains.decode(buffer);
            LOG.info(String.format("Received contraints, ppId: %d, after: %d, before: %d",
                    constrains.getPowerProfileId(), constrains.getStartAfter(), constrains.getStopBefore()));
            // Only stopBefore reaches the listener; the profile id and startAfter are only logged.
            listener.onSetScheduleConstrains(addrInfo.getAddr64(), constrains.getStopBefore());

            endpoint.getDevice().answerDefaultResponse(addrInfo, header, DefaultResponse.EZclStatus.SUCCESS);
            break;
        default:
            // Commands not in the switch are rejected with UNSUP_CLUSTER_COMMAND rather than
            // SUCCESS.
            LOG.debug("Unhandled command in power profile cluster: " + cmd);

            endpoint.getDevice().answerDefaultResponse(addrInfo, header,
                    DefaultResponse.EZclStatus.UNSUP_CLUSTER_COMMAND);
            break;
        }
    }

    @Override
    public void handleReadAttributeRequest(ZigbeeAddrInfo addrInfo, ZclHeader header, ReadAttributes readAttr) {
        // we cannot handle any attribute read requests
    }

    @Override
    public void handleReadAttributeResponse(ZigbeeAddrInfo addrInfo, ZclHeader header,
            ReadAttributesResponse readAttrResponse) {
        // we only support the energy_remote read
        nl.garrivan.zigbee.types.Boolean energyRemote = (nl.garrivan.zigbee.types.Boolean) readAttrResponse
                .getAttribute(EAttributeId.ENERGY_REMOTE.getValue());
        // The value is null when the response does not contain ENERGY_REMOTE; in that case no
        // callback is made.
        if (energyRemote != null) {
            listener.onEnergyRemote(addrInfo.getAddr64(), energyRemote.getValue());
        }
    }

    /**
     * Because reports are ignored, the listener learns the energy-remote state only through the
     * read sent by requestRemoteControllableState.
     */
    @Override
    public void handleReportAttribute(ZigbeeAddrInfo addrInfo, ZclHeader header, ReportAttribute reportAttr) {
        // we cannot handle any attributes
    }
}
