/*
 * Sends the message cluster's server-side commands, display and cancel, to a remote client, and
 * ignores what arrives for this cluster. Each send resolves the target's 64-bit address through
 * the endpoint's device. It then builds a ZCL header in the server-to-client direction with the
 * endpoint's sequence number and the command's ID, writes header and payload into one frame
 * buffer, and passes it to the device's transmitter. Incoming cluster-specific commands are
 * dropped, and attribute reads, responses and reports are only logged at debug level.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.message;

import nl.garrivan.zigbee.IZigbeeCluster;
import nl.garrivan.zigbee.RemoteAddress;
import nl.garrivan.zigbee.ZigbeeAddrInfo;
import nl.garrivan.zigbee.ZigbeeEndpoint;
import nl.garrivan.zigbee.commands.ReadAttributes;
import nl.garrivan.zigbee.commands.ReadAttributesResponse;
import nl.garrivan.zigbee.commands.ReportAttribute;
import nl.garrivan.zigbee.exceptions.ZigbeeException;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;
import nl.garrivan.zigbee.frames.zcl.ECommandDirection;
import nl.garrivan.zigbee.frames.zcl.ZclHeader;
import nl.garrivan.zigbee.profiles.ha.clusters.EHaClusterId;
import nl.garrivan.zigbee.profiles.ha.clusters.message.commands.CancelMessage;
import nl.garrivan.zigbee.profiles.ha.clusters.message.commands.DisplayMessage;
import nl.garrivan.zigbee.profiles.ha.clusters.message.commands.EHaMsgCommandId;
import nl.garrivan.zigbee.types.Addr64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageClusterServer implements IZigbeeCluster {
	private static final Logger LOG = LoggerFactory.getLogger(MessageClusterServer.class);
	private final ZigbeeEndpoint endpoint;
	
	public MessageClusterServer(final ZigbeeEndpoint endpoint) {
		this.endpoint = endpoint;
	}
	
	// Remote message client address
	private ZigbeeAddrInfo getRemoteAddress(final Addr64 remoteAddr) throws ZigbeeException {
		// An unknown address stops here with a ZigbeeException, so no frame is built or sent. The
		// result pairs the remote 64-bit and 16-bit addresses and the remote endpoint with this
		// endpoint's ID, its profile and this cluster's ID.
		final RemoteAddress remote = this.endpoint.getDevice().lookupDevice(remoteAddr);
		if (remote == null) {
			throw new ZigbeeException("Address " + remoteAddr + " unknown");
		}
		return new ZigbeeAddrInfo(remote.getAddr64(), remote.getAddr16(), this.endpoint.getEndpointId(),
			remote.getEndpoint(), this.endpoint.getProfileId(), getClusterId());
	}
	
	/**
	 * Resolves the address first, so an unknown client fails before any header or payload exists;
	 * the limits on the text come from the DisplayMessage constructor.
	 */
	public void displayMessage(final Addr64 addr, final String text) throws ZigbeeException {
		final ZigbeeAddrInfo addrInfo = getRemoteAddress(addr);
		
		final ZclHeader txHeader =
			new ZclHeader(this.endpoint.getSequenceNumber(), EHaMsgCommandId.DISPLAY_MESSAGE.getValue(), true,
				ECommandDirection.SERVER_TO_CLIENT, false);
		final DisplayMessage message = new DisplayMessage(text);
		
		final ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
		// The header is encoded before the payload so that the payload bytes follow it in the same
		// buffer.
		txHeader.encode(txFb);
		message.encode(txFb);
		
		this.endpoint.getDevice().getTransmitter().transmit(addrInfo, txFb);
	}
	
	/**
	 * Takes the same steps as displayMessage, but sends the fixed five-byte cancel payload.
	 */
	public void cancelMessage(final Addr64 addr) throws ZigbeeException {
		final ZigbeeAddrInfo addrInfo = getRemoteAddress(addr);
		
		final ZclHeader txHeader =
			new ZclHeader(this.endpoint.getSequenceNumber(), EHaMsgCommandId.CANCEL_MESSAGE.getValue(), true,
				ECommandDirection.SERVER_TO_CLIENT, false);
		final CancelMessage message = new CancelMessage();
		
		final ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
		txHeader.encode(txFb);
		message.encode(txFb);
		
		this.endpoint.getDevice().getTransmitter().transmit(addrInfo, txFb);
	}
	
	@Override
	public int getClusterId() {
		return EHaClusterId.MESSAGE.getValue();
	}
	
	/**
	 * Frames sent to this server are accepted and discarded without reading the buffer.
	 */
	@Override
	public void handleClusterSpecificCommand(final ZigbeeAddrInfo addrInfo, final ZclHeader header,
		final ZigbeeFrameBuffer buffer) throws ZigbeeParserException {
		// Nothing to be done for server
	}
	
	@Override
	public void handleReadAttributeRequest(final ZigbeeAddrInfo addrInfo, final ZclHeader header,
		final ReadAttributes readAttr) {
		LOG.debug("Received unexpected " + readAttr);
	}
	
	@Override
	public void handleReadAttributeResponse(final ZigbeeAddrInfo addrInfo, final ZclHeader header,
		final ReadAttributesResponse readAttrResponse) {
		LOG.debug("Received unexpected " + readAttrResponse);
	}
	
	@Override
	public void handleReportAttribute(final ZigbeeAddrInfo addrInfo, final ZclHeader header,
		final ReportAttribute reportAttr) {
		LOG.debug("Received unexpected " + reportAttr);
	}
}
