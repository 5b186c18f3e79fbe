/*
 * Decodes a transmit status frame into frame id, 16-bit address, retry count, delivery status and
 * discovery status, read in that order. isOk reduces the delivery status to a single boolean for
 * callers that only need to know whether delivery succeeded.
 */
package nl.garrivan.zigbee.xbee.api.frames;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.types.Addr16;
import nl.garrivan.zigbee.xbee.IXbeeDecoder;
import nl.garrivan.zigbee.xbee.XbeeFrameBuffer;

/**
 * Status of a transmit request
 */
public final class ZigbeeTransmitStatus implements IXbeeDecoder {

	public enum EDeliveryStatus {
		OK(									(byte) 0x00),
		MAC_ACK_FAILURE(					(byte) 0x01),
		CCA_FAILURE(						(byte) 0x02),
		INVALID_DESTINATION_ENDPOINT(		(byte) 0x15),
		NETWORK_ACK_FAILTURE(				(byte) 0x21),
		NOT_JOINED_TO_NETWORK(				(byte) 0x22),
		SELF_ADDRESSSED(					(byte) 0x23),
		ADDRESS_NOT_FOUND(					(byte) 0x24),
		ROUTE_NOT_FOUND(					(byte) 0x25),
		NEIGHBOR_RLEAY_FAILED(				(byte) 0x26),
		INVALID_BINDING_TABLE_INDEX(		(byte) 0x2B),
		RESOURCE_ERROR(						(byte) 0x2C),
		APS_TRANSMISSION(					(byte) 0x2D),
		APS_TRANSMISSION_NO_ENCRYPTION(		(byte) 0x2E),
		RESOURCE_ERROR2(					(byte) 0x32),
		PAYLOAD_TOO_LARGE(					(byte) 0x74),
		INDERICT_MESSAGE_UNREQUESTED(		(byte) 0x75);
		
		private final byte value;
		
		private EDeliveryStatus(byte val){
			this.value = val;
		}
		
		/**
		 * Returns null for a byte not listed above, so decode can set a null delivery status
		 * without throwing; for example 0x21 yields NETWORK_ACK_FAILTURE and 0x30 yields null.
		 */
		public static EDeliveryStatus get(byte val){
			for(EDeliveryStatus s : values()){
				if(s.value == val){
					return s;
				}
			}
			return null;
		}
	}

	public enum EDiscoveryStatus {
		OK(						(byte) 0x00),
		ADDRESS_DISCOVERY(		(byte) 0x01),
		ROUTE_DISCOVERY(		(byte) 0x02),
		ADDRESS_AND_ROUTE_DISCOVERY((byte) 0x03),
		EXTENDED_TIMEOUT(		(byte) 0x40);
		
		private final byte value;
		
		private EDiscoveryStatus(byte val){
			this.value = val;
		}
		
		/**
		 * Follows the same rule as the delivery lookup: an unlisted byte such as 0x04 gives null.
		 */
		public static EDiscoveryStatus get(byte val){
			for(EDiscoveryStatus s : values()){
				if(s.value == val){
					return s;
				}
			}
			return null;
		}
	}
	
	private int frameId;
	private Addr16 addr16;
	private EDeliveryStatus deliveryStatus;
	private EDiscoveryStatus discoveryStatus;
	private int retryCount;

	public int getFrameId() {
		return frameId;
	}
	
	public Addr16 getAddr16() {
		return addr16;
	}

	public EDiscoveryStatus getDiscoveryStatus() {
		return discoveryStatus;
	}
	
	public int getRetryCount() {
		return retryCount;
	}
	
	public EDeliveryStatus getStatus() {
		return deliveryStatus;
	}
	
	/**
	 * A null delivery status counts as not OK, because only the OK constant returns true.
	 */
	public boolean isOk(){
		if( deliveryStatus == EDeliveryStatus.OK ){
			return true;
		}
		return false;
	}
	
	@Override
	public void decode(XbeeFrameBuffer fb) throws ZigbeeParserException {
		// Frame id and retry count are masked to 0..255, so byte 0xFF gives 255 rather than -1.
		frameId = fb.getByte() & 0xFF;
		addr16 = new Addr16(fb.getShort());
		retryCount = fb.getByte() & 0xFF;
		deliveryStatus = EDeliveryStatus.get(fb.getByte());
		discoveryStatus = EDiscoveryStatus.get(fb.getByte());
	}
	
	@Override
	public String toString() {
		// An unknown status appears as "null" in this text.
		return "Transmit resonse, delivery: " + deliveryStatus + ", discobery: " + discoveryStatus;
	}
	
}
