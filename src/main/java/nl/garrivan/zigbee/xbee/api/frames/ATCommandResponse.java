/*
 * Decodes the body of an AT command response into frame id, two-character command name, status and
 * the remaining result bytes. decode fills the fields and the getters return them, so they are
 * null or zero until decode runs.
 */
package nl.garrivan.zigbee.xbee.api.frames;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.xbee.IXbeeDecoder;
import nl.garrivan.zigbee.xbee.XbeeFrameBuffer;

/**
 * Response to an AT command
 */
public final class ATCommandResponse implements IXbeeDecoder {

	public enum EStatus {
		OK(					(byte) 0x00),
		ERROR(				(byte) 0x01),
		INVALID_COMMAND(	(byte) 0x02),
		INVALID_PARAMETER(	(byte) 0x03),
		NO_RESPONSE(		(byte) 0x04);
		
		private final byte value;
		private EStatus(byte val){
			this.value = val;
		}
		/**
		 * Searches the constants in order and returns null, not an exception, for a byte with no
		 * listed status.
		 */
		public static EStatus get(byte val){
			for(EStatus s : values()){
				if(s.value == val){
					return s;
				}
			}
			return null;
		}
	}
	
	private EStatus status;
	private String cmd;
	private byte[] resultData;
	private int frameId;
	
	public EStatus getStatus() {
		return status;
	}
	
	public String getCmd() {
		return cmd;
	}
	
	public byte[] getResultData() {
		return resultData;
	}
	
	public int getFrameId() {
		return frameId;
	}
	
	@Override
	public void decode(XbeeFrameBuffer fb) throws ZigbeeParserException {
		frameId = fb.getByte() & 0xFF;
		// The leading empty string forces string concatenation; without it the two chars would be
		// added as numbers.
		cmd = ("" + (char) fb.getByte()) + ((char) fb.getByte());
		status = EStatus.get(fb.getByte());
		resultData = fb.getRemainingByteArray();
	}
	
	@Override
	public String toString() {
		return "AT Response: " + cmd;
	}
	
}
