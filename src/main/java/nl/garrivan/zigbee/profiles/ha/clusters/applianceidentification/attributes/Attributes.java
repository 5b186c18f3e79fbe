/*
 * Holds one remote device's model and part number; both start null and are set independently by
 * the read-response handler.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.applianceidentification.attributes;

import nl.garrivan.zigbee.types.OctetString;

/**
 * Container for the ApplianceIdentification cluster attributes that are read
 */
public class Attributes {

	private OctetString model;

	private OctetString partNumber;

	public OctetString getModel() {
		return this.model;
	}

	public void setModel(OctetString model) {
		this.model = model;
	}

	public OctetString getPartNumber() {
		return this.partNumber;
	}

	public void setPartNumber(OctetString partNumber) {
		this.partNumber = partNumber;
	}
}
