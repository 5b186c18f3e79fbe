/*
 * Callback that receives each checksum-verified XBee frame payload from the transceiver.
 */
package nl.garrivan.zigbee.xbee;

public interface IXbeeDataFrameListener {
	void onReceive(XbeeFrameBuffer fb);
}
