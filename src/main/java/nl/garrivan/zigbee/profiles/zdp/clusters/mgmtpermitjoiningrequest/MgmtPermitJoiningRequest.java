/*
 * Builds a Mgmt_Permit_Joining_req body for sending. The constructor takes the sequence number and
 * permit duration, and encode writes three bytes: sequence number, duration, and a zero
 * trust-center significance byte.
 */
package nl.garrivan.zigbee.profiles.zdp.clusters.mgmtpermitjoiningrequest;

import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.IZigbeeEncoder;
import nl.garrivan.zigbee.exceptions.ZigbeeNotImplementedExecption;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

public class MgmtPermitJoiningRequest implements IZigbeeEncoder, IZigbeeDecoder
{
	private int sequenceNumber;
	private int permitDuration;
	private final boolean tcSignificance = false;

	/**
	 * There is no no-argument constructor, so both values must be supplied when the request is
	 * created.
	 */
	public MgmtPermitJoiningRequest(int sequenceNumber, int permitDuration)
	{
		this.sequenceNumber = sequenceNumber;
		this.permitDuration = permitDuration;
	}

	public void setSequenceNumber(int sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}

	public int getSequenceNumber()
	{
		return this.sequenceNumber;
	}

	public int getPermitDuration()
	{
		return permitDuration;
	}

	public void setPermitDuration(int permitDuration)
	{
		this.permitDuration = permitDuration;
	}

	@Override
	public final void encode(ZigbeeFrameBuffer fb)
	{
		fb.putByte((byte) this.sequenceNumber);
		// The duration is cast to one byte, so values above 255 wrap; for example 300 goes out as
		// 44.
		fb.putByte((byte)this.permitDuration);
		// TC significance, always false
		fb.putByte((byte)0x00);
	}

	@Override
	public final void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException
	{
		throw new ZigbeeNotImplementedExecption();
	}
}
