/*
 * Maps the power profile cluster's 16-bit attribute identifiers to enum constants and back, with
 * getValue giving the wire number and getId resolving a parsed number.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.powerprofile.attributes;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;

/**
 * Attribute identifiers of the power profile cluster.
 */
public enum EAttributeId {
    TOTAL_PROFILE_NUM((short) 0x0000),
    MULTIPLE_SCHEDULING((short) 0x0001),
    ENERGY_FORMATTING((short) 0x0002),
    ENERGY_REMOTE((short) 0x0003),
    SCHEDULE_MODE((short) 0x0004);

    private final short value;

    private EAttributeId(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }

    /**
     * Scans the constants for an exact match on the signed short. Any value outside 0x0000 to
     * 0x0004 throws a ZigbeeParserException rather than returning null.
     */
    public static EAttributeId getId(short value) throws ZigbeeParserException {
        for (EAttributeId id : EAttributeId.values()) {
            if (value == id.getValue()) {
                return id;
            }
        }
        throw new ZigbeeParserException("Unknown attribute ID");
    }
}
