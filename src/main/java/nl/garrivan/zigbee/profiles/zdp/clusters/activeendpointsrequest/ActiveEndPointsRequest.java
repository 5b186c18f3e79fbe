/*
 * Holds an Active_EP_req body and converts it to and from a frame buffer. Encode writes the
 * sequence number as one byte followed by the short address of interest, and decode reads them
 * back in the same order.
 */
package nl.garrivan.zigbee.profiles.zdp.clusters.activeendpointsrequest;

import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.IZigbeeEncoder;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

/*
 * Active_EP_req frame layout:
 *  SQN 1 Active_EP_req sequence  
 *  address of interest 2 Active_EP_req NWKaddrOfInterest
*/

public class ActiveEndPointsRequest implements IZigbeeEncoder, IZigbeeDecoder
{
	private int sequenceNumber;
	/**
	 * A short holds the 16-bit address, so values above 0x7FFF read as negative in Java; for
	 * example 0xFFFD is -3.
	 */
	private short addressOfInterest;

	public void setSequenceNumber(int sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}

	public int getSequenceNumber()
	{
		return this.sequenceNumber;
	}
	
	public final short getAddressOfInterest()
	{
		return addressOfInterest;
	}

	public final void setAddressOfInterest(short addressOfInterest)
	{
		this.addressOfInterest = addressOfInterest;
	}

	@Override
	public final void encode(ZigbeeFrameBuffer fb)
	{
		// The cast keeps only the low 8 bits, so sequence number 256 is sent as 0.
		fb.putByte((byte) this.sequenceNumber);
		fb.putShort(this.addressOfInterest);
	}

	@Override
	public final void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException
	{
		// Masking with 0xff turns the signed byte back into 0..255, so byte -1 becomes 255.
		this.sequenceNumber = fb.getByte() & 0xff;
		this.addressOfInterest = fb.getShort();
	}

}
