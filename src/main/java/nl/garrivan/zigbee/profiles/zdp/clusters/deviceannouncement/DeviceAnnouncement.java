/*
 * Holds a device announcement body of sequence number, short address and endpoint byte. Encode and
 * decode handle them in that order, so a body written by encode reads back field for field, given
 * a sequence number in 0..255.
 */
package nl.garrivan.zigbee.profiles.zdp.clusters.deviceannouncement;

import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.IZigbeeEncoder;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

public class DeviceAnnouncement implements IZigbeeEncoder, IZigbeeDecoder
{
	private int sequenceNumber;
	private short addressOfInterest;
	/**
	 * Kept as a signed byte, unlike the sequence number. Endpoint 0xF2 therefore comes back from
	 * getEndPoint as -14, and callers needing 0..255 must mask with 0xFF.
	 */
	private byte endPoint;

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

	public final byte getEndPoint()
	{
		return endPoint;
	}

	public final void setEndPoint(byte endPoint)
	{
		this.endPoint = endPoint;
	}

	@Override
	public final void encode(ZigbeeFrameBuffer fb)
	{
		fb.putByte((byte) this.sequenceNumber);
		fb.putShort(this.addressOfInterest);
		fb.putByte(endPoint);
	}

	@Override
	public final void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException
	{
		// Masked to 0..255, while the endpoint read below is left signed.
		this.sequenceNumber = fb.getByte() & 0xff;
		this.addressOfInterest = fb.getShort();
		this.endPoint = fb.getByte();
	}

}
