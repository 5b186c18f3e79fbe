package nl.garrivan.zigbee.profiles.zdp.clusters.activeendpointsresponse;

import java.util.LinkedList;
import java.util.List;

import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.IZigbeeEncoder;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

/*
 * In response to the Active_EP_req, the remote device shall send a BLS request for active endpoints command:
 *  APS-Header 
 *  SQN 1 Active_EP_Req sequence number 
 *  Status 1 SUCCESS, INV_REQTYPE, DEVICE_NOT_FOUND, NO_DESCRIPTOR
 *  addrOfInterest 2 Active_EP_req NWKaddrOfInterest parameter of primitive
 *  ActiveEPCount 1 Number of active endpoints in the ActiveEPlist
 *  ActiveEPList m Endpoint list of active endpoints on THE remote device
*/

public class ActiveEndPointsResponse implements IZigbeeEncoder, IZigbeeDecoder
{
	private int sequenceNumber;
	private int status;
	private int addrOfInterest;

	/**
	 * Empty after either constructor. decode appends to it, and callers fill it through
	 * getActiveEndpoints before encode.
	 */
	private final List<Integer> activeEndpoints;

	public ActiveEndPointsResponse()
	{
		this.activeEndpoints = new LinkedList<Integer>();
	}

	public ActiveEndPointsResponse(int status, int addrOfInterest, int sequenceNumber)
	{
		this();
		this.status = status;
		this.addrOfInterest = addrOfInterest;
		this.sequenceNumber = sequenceNumber;
	}

	public int getSequenceNumber()
	{
		return this.sequenceNumber;
	}

	public final int getStatus()
	{
		return status;
	}

	public final int getAddrOfInterest()
	{
		return addrOfInterest;
	}
	
	public List<Integer> getActiveEndpoints()
	{
		return activeEndpoints;
	}

	@Override
	public final void encode(ZigbeeFrameBuffer fb)
	{
		fb.putByte((byte) this.sequenceNumber);
		fb.putByte((byte) this.status);
		fb.putShort((short) this.addrOfInterest);
		// The count takes a single byte, so the list is expected to hold at most 255 entries.
		fb.putByte((byte) this.activeEndpoints.size());
		for (Integer i : this.activeEndpoints)
		{
			fb.putByte(i.byteValue());
		}
	}

	@Override
	public final void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException
	{
		// Masked so the sequence number reads unsigned, 0..255.
		this.sequenceNumber = fb.getByte() & 0xFF;
		this.status = fb.getByte();
		this.addrOfInterest = fb.getShort();
		int length = fb.getByte();
		// The endpoint list must be the last field: the count has to equal every byte left in the
		// buffer. A mismatch rejects the frame before any endpoint is added.
		if (fb.remaining() != length)
		{
			throw new ZigbeeParserException("Received endpoint list (size: " + fb.remaining()
					+ " not same size as reported: " + length);
		}
		for (int i = 0; i < length; i++)
		{
			this.activeEndpoints.add(new Integer(fb.getByte() & 0xFF));
		}
	}
}
