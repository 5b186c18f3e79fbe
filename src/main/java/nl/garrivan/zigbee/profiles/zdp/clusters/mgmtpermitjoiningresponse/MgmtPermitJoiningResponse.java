/*
 * Reads a Mgmt_Permit_Joining response. Decode takes the sequence number byte, then a status byte
 * that it maps to a ZdpStatus.EZdpStatus value.
 */
package nl.garrivan.zigbee.profiles.zdp.clusters.mgmtpermitjoiningresponse;

import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.IZigbeeEncoder;
import nl.garrivan.zigbee.exceptions.ZigbeeNotImplementedExecption;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;
import nl.garrivan.zigbee.types.ZdpStatus;

public class MgmtPermitJoiningResponse implements IZigbeeEncoder, IZigbeeDecoder
{
	private int sequenceNumber;
	/**
	 * Null until decode or setStatus assigns it.
	 */
	private ZdpStatus.EZdpStatus status;
	
	public void setSequenceNumber(int sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}

	public int getSequenceNumber()
	{
		return this.sequenceNumber;
	}

	public void setStatus(ZdpStatus.EZdpStatus status)
	{
		this.status = status;
	}

	public ZdpStatus.EZdpStatus getStatus()
	{
		return status;
	}

	@Override
	public final void encode(ZigbeeFrameBuffer fb)
	{
		fb.putByte((byte) this.sequenceNumber);
		throw new ZigbeeNotImplementedExecption();		
	}

	@Override
	public final void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException
	{
		// Masked so the sequence number lies in 0..255 for comparison with the request's value.
		this.sequenceNumber = fb.getByte() & 0xff;
		// The status byte is mapped with the ZDP status table.
		this.status = ZdpStatus.EZdpStatus.lookup(fb.getByte());
	}
}
