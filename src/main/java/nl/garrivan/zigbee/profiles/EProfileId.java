package nl.garrivan.zigbee.profiles;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;

/**
 * Enum for Zigbee Profile IDs.
 *
 */
public enum EProfileId {
	ZIGBEE_DEVICE_PROFILE((short) 0),
	HOME_AUTOMATION((short) 0x0104),
	;
	
	private EProfileId(short id) {
		this.value=id;
	}
	
	private short value;
	
	public short getValue(){
		return this.value;
	}

	/**
	 * @throws ZigbeeParserException if the value is no known profile ID
	 */
	public static EProfileId getId(final short profileId) throws ZigbeeParserException {
	
		// Compares as signed shorts, so 0x0104 matches (short) 0x0104.
		for(EProfileId prof : EProfileId.values()){
			if(profileId==prof.getValue()){
				return prof;
			}
		}
		// Unlike SpecialByte.get, an unknown value throws instead of returning a fallback.
		throw new ZigbeeParserException("Unknown profile ID");
	}
}
