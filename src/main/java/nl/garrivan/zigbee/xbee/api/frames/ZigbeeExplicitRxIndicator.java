/*
 * Decodes a received explicit frame body into sender addresses, endpoints, cluster, profile,
 * receive options and payload. Fields are read in wire order, so each read starts where the
 * previous one ended, and the fields stay unset until decode runs.
 */
package nl.garrivan.zigbee.xbee.api.frames;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.types.Addr16;
import nl.garrivan.zigbee.types.Addr64;
import nl.garrivan.zigbee.xbee.IXbeeDecoder;
import nl.garrivan.zigbee.xbee.XbeeFrameBuffer;

public final class ZigbeeExplicitRxIndicator implements
		IXbeeDecoder {

	private Addr64 addr64;
	private Addr16 addr16;
	private int sourceEndPoint;
	private int destinationEndpoint;
	private int clusterId;
	private int profileId;
	private int receiveOptions;
	private byte[] payload;
	
	public Addr64 getAddr64() {
		return addr64;
	}
	
	public Addr16 getAddr16() {
		return addr16;
	}
	
	public int getSourceEndPoint() {
		return sourceEndPoint;
	}
	
	public int getDestinationEndpoint() {
		return destinationEndpoint;
	}
	
	public int getClusterId() {
		return clusterId;
	}
	
	public int getProfileId() {
		return profileId;
	}
	
	public int getReceiveOptions() {
		return receiveOptions;
	}
	
	public byte[] getPayload() {
		return payload;
	}
	
	@Override
	public void decode(XbeeFrameBuffer buffer) throws ZigbeeParserException {

		addr64 = new Addr64(buffer.getLong());
		addr16 = new Addr16(buffer.getShort());
		// The masks turn signed byte and short reads into unsigned values, so byte 0xE8 gives 232
		// rather than -24, and short 0xC105 gives 49413.
		sourceEndPoint = buffer.getByte() & 0xFF;
		destinationEndpoint = buffer.getByte() & 0xFF;
		clusterId = buffer.getShort() & 0xFFFF;
		profileId = buffer.getShort() & 0xFFFF;
		receiveOptions = buffer.getByte() & 0xFF;
		// Every byte after the options byte becomes the payload.
		payload = buffer.getRemainingByteArray();
	}

}
