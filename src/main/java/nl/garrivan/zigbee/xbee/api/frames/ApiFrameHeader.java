/*
 * Reads or writes the single API identifier byte that starts a frame, mapping it to and from
 * EApiId.
 */
package nl.garrivan.zigbee.xbee.api.frames;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.xbee.IXbeeDecoder;
import nl.garrivan.zigbee.xbee.IXbeeEncoder;
import nl.garrivan.zigbee.xbee.XbeeFrameBuffer;
import nl.garrivan.zigbee.xbee.api.EApiId;

/**
 * Header of API frame, denotes frame type
 */
public final class ApiFrameHeader implements IXbeeEncoder, IXbeeDecoder {

	private EApiId apiId;
	
	ApiFrameHeader() {
	}
	
	public ApiFrameHeader(EApiId apiId) {
		this.apiId = apiId;
	}
	
	public EApiId getId() {
		return apiId;
	}
	
	@Override
	public void encode(XbeeFrameBuffer fb) {
		// Clearing first makes the identifier the first byte of the buffer, so the header must be
		// encoded before any body encoder appends to it.
		fb.clear();
		fb.putByte(apiId.getValue());
	}
	
	@Override
	public void decode(XbeeFrameBuffer buffer) throws ZigbeeParserException {
		apiId = EApiId.getId(buffer.getByte());
	}
	
}
