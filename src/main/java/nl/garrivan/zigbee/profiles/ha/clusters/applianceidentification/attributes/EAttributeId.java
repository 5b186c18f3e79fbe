/*
 * Maps Appliance Identification attribute ids to enum constants; getId searches values() in order
 * and throws ZigbeeParserException for an id that no constant carries.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.applianceidentification.attributes;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;

public enum EAttributeId {

	BASIC_IDENTIFICATION(0x0000),
	COMPANY_NAME(0x0010),
	COMPANY_ID(0x0011),
	BRAND_NAME(0x0012),
	BRAND_ID(0x0013),
	MODEL(0x0014), // OctetString
	PART_NUMBER(0x0015), // OctetString
	PRODUCT_REVISION(0x0016),
	SOFTWARE_REVISION(0x0017),
	PRODUCT_TYPE_NAME(0x0018),
	PRODUCT_TYPEID(0x0019),
	CECED_SPECIFICATION_VERSION(0x001a);

	private final int value;

	private EAttributeId(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * For example getId(0x0015) returns PART_NUMBER, while getId(0x0001) throws because no
	 * constant has that value.
	 */
	public static EAttributeId getId(int value) throws ZigbeeParserException {

		for (EAttributeId id : EAttributeId.values()) {
			if (value == id.getValue()) {
				return id;
			}
		}
		throw new ZigbeeParserException("Unknown attribute ID: " + value);
	}
}
