/*
 * Contract for reading fields from an XBee frame buffer, failing with ZigbeeParserException.
 */
package nl.garrivan.zigbee.xbee;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;

public interface IXbeeDecoder {
	void decode(XbeeFrameBuffer fb) throws ZigbeeParserException;
}
