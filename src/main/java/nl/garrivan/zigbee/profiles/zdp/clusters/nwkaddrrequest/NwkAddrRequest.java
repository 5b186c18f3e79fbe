/*
 * Builds an NWK_addr_req body for sending. Encode writes the sequence number byte, the 64-bit
 * address of interest, then the fixed request type and start index bytes.
 */
package nl.garrivan.zigbee.profiles.zdp.clusters.nwkaddrrequest;

import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.IZigbeeEncoder;
import nl.garrivan.zigbee.exceptions.ZigbeeNotImplementedExecption;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;
import nl.garrivan.zigbee.types.Addr64;

public class NwkAddrRequest implements IZigbeeEncoder, IZigbeeDecoder
{
	
	private int sequenceNumber;
	/**
	 * Must be set before encode, which calls getAddress() on it; a null address throws
	 * NullPointerException there.
	 */
	private Addr64 addressOfInterest;
	/**
	 * Request type and start index are fixed at zero and have no setters, so every encoded request
	 * carries the same two trailing bytes.
	 */
	private final byte type = 0x00;
	private final byte startindex = 0x00;

	public void setSequenceNumber(int sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}

	public int getSequenceNumber()
	{
		return this.sequenceNumber;
	}
	
	public final Addr64 getAddressOfInterest()
	{
		return addressOfInterest;
	}

	public final void setAddressOfInterest(Addr64 addressOfInterest)
	{
		this.addressOfInterest = addressOfInterest;
	}

	@Override
	public final void encode(ZigbeeFrameBuffer fb)
	{
		// The cast keeps only the low 8 bits of the sequence number; for example 257 goes out as
		// 1.
		fb.putByte((byte) this.sequenceNumber);
		fb.putLong(this.addressOfInterest.getAddress());
		fb.putByte(this.type);
		fb.putByte(this.startindex);
	}

	@Override
	public final void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException
	{
		throw new ZigbeeNotImplementedExecption();
	}
}
