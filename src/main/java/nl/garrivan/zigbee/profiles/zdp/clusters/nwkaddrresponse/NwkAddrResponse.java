/*
 * Holds a ZDP network address reply that is read from a frame buffer. decode pulls a sequence
 * number, a status, a 64-bit address and a 16-bit address, in that order, and the getters expose
 * them afterwards. Only the sequence number can be set from outside. The status and both addresses
 * stay null until decode has run.
 */
package nl.garrivan.zigbee.profiles.zdp.clusters.nwkaddrresponse;

import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.IZigbeeEncoder;
import nl.garrivan.zigbee.exceptions.ZigbeeNotImplementedExecption;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;
import nl.garrivan.zigbee.types.Addr16;
import nl.garrivan.zigbee.types.Addr64;
import nl.garrivan.zigbee.types.ZdpStatus;

public class NwkAddrResponse implements IZigbeeEncoder, IZigbeeDecoder {
	private int sequenceNumber;
	private Addr64 remoteAddr64;
	private Addr16 remoteAddr16;
	private ZdpStatus.EZdpStatus status;

	/**
	 * @param sequenceNumber the sequenceNumber to set
	 */
	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	/**
	 * @return the sequenceNumber
	 */
	public int getSequenceNumber() {
		return sequenceNumber;
	}

	/**
	 * @return the remoteAddr64
	 */
	public final Addr64 getRemoteAddr64() {
		return remoteAddr64;
	}

	/**
	 * @return the remoteAddr16
	 */
	public final Addr16 getRemoteAddr16() {
		return remoteAddr16;
	}

	/**
	 * @return the status
	 */
	public final ZdpStatus.EZdpStatus getStatus() {
		return status;
	}

	@Override
	public final void encode(ZigbeeFrameBuffer fb) {
		// Encoding is not supported: any call throws, so instances can only be filled by decode.
		throw new ZigbeeNotImplementedExecption();
	}

	@Override
	public final void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException {
		// Reads must follow the wire order. The mask keeps the byte unsigned, so 0xFF becomes 255
		// rather than -1.
		this.sequenceNumber = fb.getByte() & 0xff;
		// Status decoding is handed to a ZdpStatus helper, which consumes its own bytes from the
		// same buffer before the addresses are read.
		ZdpStatus decodeStatus = new ZdpStatus();
		decodeStatus.decode(fb);
		this.status = decodeStatus.getStatus();
		remoteAddr64 = new Addr64(fb.getLong());
		remoteAddr16 = new Addr16(fb.getShort());
	}
}
