/*
 * Models a ZDP simple descriptor reply: a header of sequence number, status and address of
 * interest, then a length-prefixed descriptor. The descriptor holds the endpoint, profile, device
 * and version, plus two counted lists of 16-bit cluster ids. The constructor with arguments fills
 * the scalar fields, and callers fill the cluster lists by adding to the live lists that the
 * getters return. encode then writes everything in wire order, and decode reads the same layout
 * back into this object.
 */
package nl.garrivan.zigbee.profiles.zdp.clusters.simpledescriptorresponse;

import java.util.LinkedList;
import java.util.List;

import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.IZigbeeEncoder;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

public class SimpleDescriptorResponse implements IZigbeeEncoder, IZigbeeDecoder {
	/**
	 * The lists are final and returned directly, so callers change them in place. decode appends
	 * to them without clearing them first.
	 */
	private final List<Integer> inputClusters = new LinkedList<Integer>();
	private final List<Integer> outputClusters = new LinkedList<Integer>();
	private int sequenceNumber;
	private int status;
	private int addrOfInterest;
	private int endpointId;
	private int profileId;
	private int deviceId;
	private int version;

	public SimpleDescriptorResponse() {

	}

	public SimpleDescriptorResponse(int sequenceNumber, int status, int addrOfInterest, int endpointId, int profileId, int deviceId, int version) {
		super();
		this.status = status;
		this.addrOfInterest = addrOfInterest;
		this.sequenceNumber = sequenceNumber;
		this.endpointId = endpointId;
		this.profileId = profileId;
		this.deviceId = deviceId;
		this.version = version;
	}

	/**
	 * @return the inputClusters
	 */
	public List<Integer> getInputClusters() {
		return inputClusters;
	}

	/**
	 * @return the outputClusters
	 */
	public List<Integer> getOutputClusters() {
		return outputClusters;
	}

	/**
	 * @return the sequenceNumber
	 */
	public int getSequenceNumber() {
		return sequenceNumber;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @return the addressOfInterest
	 */
	public int getAddrOfInterest() {
		return addrOfInterest;
	}

	/**
	 * @return the endpointId
	 */
	public int getEndpointId() {
		return endpointId;
	}

	/**
	 * @return the profileId
	 */
	public int getProfileId() {
		return profileId;
	}

	/**
	 * @return the deviceId
	 */
	public int getDeviceId() {
		return deviceId;
	}

	/**
	 * @return the version
	 */
	public int getVersion() {
		return version;
	}

	@Override
	public final void encode(ZigbeeFrameBuffer fb) {
		fb.putByte((byte) sequenceNumber);
		fb.putByte((byte) status);
		fb.putShort((short) addrOfInterest);
		// The descriptor length counts the bytes after the length byte. Endpoint 1, profile 2,
		// device 2, version 1 and the two count bytes make 8, plus 2 per cluster. With 2 input and
		// 1 output clusters it is 8 + 4 + 2 = 14.
		int length = 8 + (inputClusters.size() * 2) + (outputClusters.size() * 2);
		fb.putByte((byte) length);
		fb.putByte((byte) endpointId);
		fb.putShort((short) profileId);
		fb.putShort((short) deviceId);
		fb.putByte((byte) version);

		fb.putByte((byte) inputClusters.size());
		for (Integer i : inputClusters) {
			fb.putShort(i.shortValue());
		}
		fb.putByte((byte) outputClusters.size());
		for (Integer i : outputClusters) {
			fb.putShort(i.shortValue());
		}
	}

	@Override
	public final void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException {
		sequenceNumber = fb.getByte() & 0xff;
		status = fb.getByte() & 0xff;
		addrOfInterest = fb.getShort() & 0xffff;
		int length = fb.getByte() & 0xff;
		// A zero length means no descriptor follows. The endpoint, profile, device, version and
		// lists then keep whatever they held before, which is zero and empty on a new instance.
		// Apart from this test the length is not used; the cluster counts decide how much is read.
		if (length > 0) {
			endpointId = fb.getByte() & 0xff;
			profileId = fb.getShort() & 0xffff;
			deviceId = fb.getShort() & 0xffff;
			version = fb.getByte() & 0xff;

			// The length variable is reused for each cluster count. A count of 0 reads no cluster
			// ids.
			length = fb.getByte() & 0xff;
			for (int i = 0; i < length; i++) {
				inputClusters.add(new Integer(fb.getShort() & 0xffff));
			}

			length = fb.getByte() & 0xff;
			for (int i = 0; i < length; i++) {
				outputClusters.add(new Integer(fb.getShort() & 0xffff));
			}
		}
	}

	@Override
	public String toString() {
		return "SimpleDescriptorResponse [sequenceNumber=" + sequenceNumber + ", status=" + status + ", addrOfInterest=" + addrOfInterest + ", endpointId=" + endpointId + ", profileId=" + profileId + ", deviceId=" + deviceId + ", version=" + version + ", inputClusters=" + inputClusters + ", outputClusters=" + outputClusters + "]";
	}
}
