/*
 * Drives an XBee coordinator through the serial transceiver. Outgoing AT commands and Zigbee
 * payloads are encoded as API frames behind an ApiFrameHeader and sent. Incoming frames arrive
 * through onReceive on the transceiver's receiver thread and are dispatched by API id. AT replies
 * go back to the blocked caller through a shared DataSync, explicit RX frames go to the registered
 * IZigbeeReceiver, and transmit status and route records are only decoded and logged. start must
 * run before any other call, and a 16-bit to 64-bit address map fills in destinations whose 64-bit
 * address is unknown.
 */
package nl.garrivan.zigbee.xbee;

import java.util.Arrays;
import java.util.HashMap;

import nl.garrivan.zigbee.IZigbeeReceiver;
import nl.garrivan.zigbee.IZigbeeTransmitter;
import nl.garrivan.zigbee.ZigbeeAddrInfo;
import nl.garrivan.zigbee.exceptions.ZigbeeException;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.exceptions.ZigbeeTimeoutException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;
import nl.garrivan.zigbee.types.Addr16;
import nl.garrivan.zigbee.types.Addr64;
import nl.garrivan.zigbee.utils.DataSync;
import nl.garrivan.zigbee.xbee.api.EApiId;
import nl.garrivan.zigbee.xbee.api.frames.ATCommandResponse;
import nl.garrivan.zigbee.xbee.api.frames.ApiFrameHeader;
import nl.garrivan.zigbee.xbee.api.frames.AtCommand;
import nl.garrivan.zigbee.xbee.api.frames.ExplicitAddressingZigbeeCommandFrame;
import nl.garrivan.zigbee.xbee.api.frames.ZigbeeExplicitRxIndicator;
import nl.garrivan.zigbee.xbee.api.frames.ZigbeeRouteRecord;
import nl.garrivan.zigbee.xbee.api.frames.ZigbeeTransmitStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to communicate with a xbee based zigbee coordinator.
 * 
 */
public final class XbeeCoordinator implements IZigbeeTransmitter, IXbeeDataFrameListener {

	private static final Logger LOG = LoggerFactory.getLogger(XbeeCoordinator.class);
	/**
	 * Single handoff slot shared by sendATCommand on the caller thread and handleATCommandResponse
	 * on the receiver thread; replies are not matched to their command, so only one AT command may
	 * be outstanding at a time.
	 */
	private final DataSync<ATCommandResponse> atCommandResponse = new DataSync<ATCommandResponse>();
	private XbeeFrameTransceiver transceiver;
	private IZigbeeReceiver receiver;
	/**
	 * Filled by addReverseAddrMap and read by transmit, possibly on different threads, so every
	 * access locks the map; a repeated 16-bit key replaces the earlier 64-bit address.
	 */
	private final HashMap<Addr16, Addr64> reverseAddrMap = new HashMap<Addr16, Addr64>();

	public void start(String port, int baudRate) throws ZigbeeException {
		transceiver = new XbeeFrameTransceiver(port, baudRate);
		// The listener is set before the port opens and the receiver thread starts, so no frame
		// arrives without this coordinator handling it.
		transceiver.setFrameListener(this);
		transceiver.initialize();
		transceiver.start();
	}

	/**
	 * Requires a prior start; the thread is stopped first because destroy refuses to close the
	 * port while the receiver thread is still set.
	 */
	public void stop() {
		transceiver.stop();
		transceiver.destroy();
	}

	public int getActiveChannel() throws ZigbeeTimeoutException {
		ATCommandResponse response = sendATCommand("CH", null, 1000);
		return response.getResultData()[0];
	}

	public void permitJoining(boolean enable) throws ZigbeeTimeoutException {
		// AC is sent only if the NJ reply came back within 1000 ms, since a timeout throws before
		// it.
		byte[] payload = { (byte) (enable ? 0xFF : 0x00) };
		sendATCommand("NJ", payload, 1000);
		sendATCommand("AC", null, 1000);
	}

	public void resetNetworkParameters(boolean soft) throws ZigbeeTimeoutException {
		byte[] payload = { (byte) (soft ? 1 : 0) };
		sendATCommand("NR", payload, 1000);
	}

	/**
	 * Blocks the caller for up to timeout milliseconds. An interrupt ends the wait early and is
	 * reported as a timeout, because the response stays null; the interrupt status is kept.
	 */
	private ATCommandResponse sendATCommand(String command, byte[] data, long timeout)
			throws ZigbeeTimeoutException {
		XbeeFrameBuffer fb = new XbeeFrameBuffer();
		ApiFrameHeader header = new ApiFrameHeader(EApiId.AT_COMMAND);
		AtCommand atCommand = new AtCommand(command, data);
		header.encode(fb);
		atCommand.encode(fb);
		// The slot is cleared before the frame goes out, so a reply that arrives quickly is not
		// wiped.
		atCommandResponse.reset();
		transceiver.send(fb);
		ATCommandResponse response = null;
		try {
			// Must not be called from the receiver thread: that thread would be blocked here and
			// could not deliver the reply, so the call would end in a timeout.
			response = atCommandResponse.waitForData(timeout);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (response == null) {
			throw new ZigbeeTimeoutException("Timeout on AT response");
		}
		return response;
	}

	private void handleATCommandResponse(XbeeFrameBuffer fb) throws ZigbeeParserException {
		ATCommandResponse response = new ATCommandResponse();
		response.decode(fb);
		atCommandResponse.notifyData(response);
	}

	private void handleZigbeeExplicitFrameIndicator(XbeeFrameBuffer fb) throws ZigbeeParserException {
		ZigbeeExplicitRxIndicator indicator = new ZigbeeExplicitRxIndicator();
		indicator.decode(fb);
		ZigbeeAddrInfo addrInfo = new ZigbeeAddrInfo(indicator.getAddr64(), indicator.getAddr16(),
				indicator.getSourceEndPoint(), indicator.getDestinationEndpoint(),
				indicator.getProfileId(), indicator.getClusterId());
		if (receiver != null) {
			receiver.onReceive(addrInfo, new ZigbeeFrameBuffer(indicator.getPayload()));
		} else {
			LOG.warn("No listener registered");
		}
	}

	private static void handleZigbeeTransmitStatus(XbeeFrameBuffer fb) throws ZigbeeParserException {
		ZigbeeTransmitStatus txStatus = new ZigbeeTransmitStatus();
		txStatus.decode(fb);
		// TODO, do something with the status info
		LOG.debug("Received Transmit status frame, ignore");
	}

	private static void handleZigbeeRouteRecord(XbeeFrameBuffer fb) throws ZigbeeParserException {
		ZigbeeRouteRecord routeRecord = new ZigbeeRouteRecord();
		routeRecord.decode(fb);
		LOG.error(routeRecord.toString());
	}
	
	private void handleXbeeFrame(XbeeFrameBuffer fb) throws ZigbeeParserException {
		// The first byte is the API id; each handler decodes the rest of the frame from the buffer
		// position after it.
		EApiId id = EApiId.getId(fb.getByte());
		switch (id) {
		case AT_COMMAND_RESPONSE:
			handleATCommandResponse(fb);
			break;
		case ZIGBEE_TRANSMIT_STATUS:
			handleZigbeeTransmitStatus(fb);
			break;
		case ZIGBEE_EXPLICIT_RX_INDICATOR:
			handleZigbeeExplicitFrameIndicator(fb);
			break;
		case ROUTE_RECORD_INDICATOR:
			handleZigbeeRouteRecord(fb);
			break;
		default:
			// Caught and logged in onReceive, so an unhandled frame type does not stop the
			// receiver thread.
			throw new ZigbeeParserException("Unhandled Xbee API command: " + id.toString());
		}
	}

	/**
	 * Runs on the transceiver's receiver thread; decode failures are logged and swallowed so the
	 * read loop keeps going.
	 */
	@Override
	public void onReceive(XbeeFrameBuffer buffer) {
		try {
			handleXbeeFrame(buffer);
		} catch (ZigbeeParserException e) {
			LOG.warn("Failed to decode incoming XbeeFrame: ", e);
		}
	}

	public void registerReceiver(IZigbeeReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void transmit(ZigbeeAddrInfo addrInfo, ZigbeeFrameBuffer zfb) {
		XbeeFrameBuffer xfb = new XbeeFrameBuffer();
		ApiFrameHeader header = new ApiFrameHeader(EApiId.EXPLICIT_ADDRESSING_ZIGBEE_COMMAND_FRAME);
		// Only the bytes written so far, up to position, form the payload.
		byte[] buffer = Arrays.copyOfRange(zfb.array(), 0, zfb.position());
		Addr64 addr64 = addrInfo.getAddr64();
		// Without a known 64-bit address the 16-bit address is looked up in the reverse map; if
		// absent, the frame is dropped with an error log and nothing is sent.
		if (addr64.isUnknown()) {
			synchronized (reverseAddrMap) {
				addr64 = reverseAddrMap.get(addrInfo.getAddr16());
				if (addr64 != null) {
					LOG.warn("Dest 64-bit addr unknown, but looked up: " + addr64 + " via "
							+ addrInfo.getAddr16());
				} else {
					LOG.error("Can not send, destination 64-bit addr unknown, 16-bit: "
							+ addrInfo.getAddr16());
					return;
				}
			}
		}
		// The destination 16-bit address is always sent as Addr16.UNKNOWN, so only the 64-bit
		// address names the destination in this frame.
		ExplicitAddressingZigbeeCommandFrame zigbeeFrame = new ExplicitAddressingZigbeeCommandFrame(
				addr64, Addr16.UNKNOWN, addrInfo.getSrcEndpoint(), addrInfo.getDstEndpoint(),
				addrInfo.getProfileId(), addrInfo.getClusterId(), 0, buffer);
		// Header bytes precede the frame body; the transceiver then adds start byte, length and
		// checksum.
		header.encode(xfb);
		zigbeeFrame.encode(xfb);
		transceiver.send(xfb);
	}

	@Override
	public void addReverseAddrMap(Addr16 remoteAddr16, Addr64 remoteAddr64) {
		synchronized (reverseAddrMap) {
			reverseAddrMap.put(remoteAddr16, remoteAddr64);
		}
	}

}
