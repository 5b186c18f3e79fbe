/*
 * Carries a ZDP simple descriptor request made of a sequence number, a 16-bit address of interest
 * and an endpoint. encode writes them as one byte, two bytes and one byte in that order, and
 * decode reads them back the same way.
 */
package nl.garrivan.zigbee.profiles.zdp.clusters.simpledescriptorrequest;

import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.IZigbeeEncoder;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

public class SimpleDescriptorRequest implements IZigbeeEncoder, IZigbeeDecoder {
	private int sequenceNumber;
	private int addressOfInterest;
	private int endPoint;

	/**
	 * @param sequenceNumber
	 *            the sequenceNumber to set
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
	 * @return the addressOfInterest
	 */
	public final int getAddressOfInterest() {
		return addressOfInterest;
	}

	/**
	 * @param addressOfInterest
	 *            the addressOfInterest to set
	 */
	public final void setAddressOfInterest(short addressOfInterest) {
		// The short is sign-extended into the int, so 0xFFFE is stored as -2 until a decode
		// replaces it with 65534. encode writes the same two bytes either way.
		this.addressOfInterest = addressOfInterest;
	}

	/**
	 * @return the endPoint
	 */
	public final int getEndPoint() {
		return endPoint;
	}

	/**
	 * @param endPoint
	 *            the endPoint to set
	 */
	public final void setEndPoint(byte endPoint) {
		// In the same way a byte of 0xF0 is stored as -16, whereas decode yields 240.
		this.endPoint = endPoint;
	}

	@Override
	public final void encode(ZigbeeFrameBuffer fb) {
		fb.putByte((byte) sequenceNumber);
		fb.putShort((short) addressOfInterest);
		fb.putByte((byte) endPoint);
	}

	@Override
	public final void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException {
		sequenceNumber = fb.getByte() & 0xff;
		// Masking keeps decoded values unsigned: a short of -1 becomes 65535.
		addressOfInterest = fb.getShort() & 0xffff;
		endPoint = fb.getByte() & 0xff;
	}
}
