/*
 * Encodes the body of an explicit addressing request by appending fields to the buffer in a fixed
 * order: frame id, 64- and 16-bit destination addresses, both endpoints, cluster and profile ids,
 * two zero bytes and an optional payload.
 */
package nl.garrivan.zigbee.xbee.api.frames;

import nl.garrivan.zigbee.types.Addr16;
import nl.garrivan.zigbee.types.Addr64;
import nl.garrivan.zigbee.xbee.IXbeeEncoder;
import nl.garrivan.zigbee.xbee.XbeeFrameBuffer;

/**
 * Frame that allows the cluster to be set
 */
public final class ExplicitAddressingZigbeeCommandFrame implements IXbeeEncoder {

	private final int frameId;
	private final Addr64 addr64;
	private final Addr16 addr16;
	private final int srcEndpoint;
	private final int dstEndpoint;
	private final int profileId;
	private final int clusterId;
	private final byte[] payload;

	public ExplicitAddressingZigbeeCommandFrame(Addr64 addr64,
			Addr16 addr16, int srcEndpoint, int dstEndpoint,
			int profileId, int clusterId, int frameId, byte[] payload) {
		this.frameId = frameId;
		this.addr64 = addr64;
		this.addr16 = addr16;
		this.srcEndpoint = srcEndpoint;
		this.dstEndpoint = dstEndpoint;
		this.profileId = profileId;
		this.clusterId = clusterId;
		this.payload = payload;
	}

	@Override
	public void encode(XbeeFrameBuffer fb) {
		// The int fields are narrowed by casts, so only their low bits are written; a frame id of
		// 0x1FF is written as 0xFF.
		fb.putByte((byte) frameId);
		fb.putLong(addr64.getAddress());
		fb.putShort(addr16.getAddress());
		fb.putByte((byte) srcEndpoint);
		fb.putByte((byte) dstEndpoint);
		// The cluster id is written before the profile id, which is the reverse of the
		// constructor's parameter order.
		fb.putShort((short) clusterId);
		fb.putShort((short) profileId);
		fb.putByte((byte) 0x00);
		fb.putByte((byte) 0x00); 
		if( payload != null ){
			fb.putByteArray(payload);
		}
	}

	@Override
	public String toString() {
		return "ExplicitFrame request, " + Integer.toHexString(clusterId) + ", " + Integer.toHexString(profileId);
	}

}
