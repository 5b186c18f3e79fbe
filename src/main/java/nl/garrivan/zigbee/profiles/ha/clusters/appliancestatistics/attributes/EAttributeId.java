package nl.garrivan.zigbee.profiles.ha.clusters.appliancestatistics.attributes;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;

/**
 * HA Appliance Statistics Attribute IDs
 */
public enum EAttributeId {
	
	/** Maximum number of logs in Log Table */
	LOG_MAX_SIZE(0),
	
	/** Maximum number of LogIDs in Log Queue */
	LOG_QUEUE_MAX_SIZE(1);
	
	private final short value;
	
	private EAttributeId(final int value) {
		this.value = (short) value;
	}
	
	public short getValue() {
		return this.value;
	}
	
	/**
	 * Scans every constant; an ID with no matching constant throws ZigbeeParserException and never
	 * returns null.
	 */
	public static EAttributeId getId(final short attributeId) throws ZigbeeParserException {
		for (final EAttributeId id : EAttributeId.values()) {
			if (attributeId == id.getValue()) {
				return id;
			}
		}
		
		throw new ZigbeeParserException("Unknown attribute ID");
	}
}
