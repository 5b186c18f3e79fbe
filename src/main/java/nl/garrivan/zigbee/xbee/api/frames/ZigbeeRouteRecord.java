/*
 * Decodes a route record into the initiator addresses, a receive-options byte and a count-prefixed
 * list of 16-bit hop addresses, which toString renders as a chain.
 */
package nl.garrivan.zigbee.xbee.api.frames;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.types.Addr16;
import nl.garrivan.zigbee.types.Addr64;
import nl.garrivan.zigbee.xbee.IXbeeDecoder;
import nl.garrivan.zigbee.xbee.XbeeFrameBuffer;

/**
 * Lists the route taken to reach the initiator
 */
public final class ZigbeeRouteRecord implements IXbeeDecoder {

	public enum EReceiveOptions {
		ACKNOWLEDGED(	1),
		BROADCAST(		2),
		UNKNOWN(		0);
		
		private int id;
		private EReceiveOptions(int id){
			this.id = id;
		}
		/**
		 * Unlisted values, including 0, map to UNKNOWN instead of failing.
		 */
		private static EReceiveOptions lookup(int id) {
			for( EReceiveOptions opt : values()){
				if( opt.id == id){
					return opt;
				}
			}
			return UNKNOWN;
		}
	}
	
	private Addr64 addr64;
	private Addr16 addr16;
	private EReceiveOptions receiveOptions;
	/**
	 * Holds the hop count as read from the frame; after decode it equals route.length.
	 */
	private int numberOfAddresses;
	private Addr16[] route;

	/**
	 * @return 64 bit address of the initiator
	 */
	public Addr64 getInitialtorAddr64() {
		return addr64;
	}
	
	/**
	 * @return 16 bit address of the initiator
	 */
	public Addr16 getInitialtorAddr16() {
		return addr16;
	}
	
	public EReceiveOptions getReceiveOptions() {
		return receiveOptions;
	}
	
	@Override
	public void decode(XbeeFrameBuffer fb) throws ZigbeeParserException {
		addr64 = new Addr64(fb.getLong());
		addr16 = new Addr16(fb.getShort());
		receiveOptions = EReceiveOptions.lookup(fb.getByte());
		// The count byte sets how many 16-bit addresses follow; a count of 3 reads six more bytes
		// into a three-element route.
		numberOfAddresses = fb.getByte();
		route = new Addr16[numberOfAddresses];
		for(int i = 0 ; i < numberOfAddresses ; i++){
			route[i] = new Addr16(fb.getShort());
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Route, initiator: ");
		sb.append(addr64);
		sb.append("/");
		sb.append(addr16);
		sb.append(" =");
		// Each hop is prefixed with " > "; for an empty route the text ends at " =".
		for(Addr16 r : route){
			sb.append(" > ");
			sb.append(r);
		}
		return sb.toString();
	}
	
}
