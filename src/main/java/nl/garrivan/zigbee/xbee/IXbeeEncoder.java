/*
 * Contract for writing an object's fields into an XBee frame buffer.
 */
package nl.garrivan.zigbee.xbee;

public interface IXbeeEncoder {
	void encode(XbeeFrameBuffer fb);
}
