package nl.garrivan.zigbee.profiles.ha.clusters.appliancecontrol.attributes;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;

/**
 * Attribute ids.
 *
 */
public enum EAttributeId {
    START_TIME((short) 0x0000),
    FINISH_TIME((short) 0x0001),
    REMAINING_TIME((short) 0x0002);

    private final short value;

    private EAttributeId(short value) {
        this.value = value;
    }

    /**
     * @return the id
     */
    public short getValue() {
        return value;
    }

    /**
     * Get the attribute ID from a short value.
     *
     * @param value
     *            Value of the ID
     * @return The requested ID
     * @throws ZigbeeParserException
     *             if the requested ID does not exist
     */
    public static EAttributeId getId(short value) throws ZigbeeParserException {
        // A short that matches no constant throws, and the message does not include the value. For
        // example (short) 0x0002 gives REMAINING_TIME.
        for (EAttributeId attributeId : EAttributeId.values()) {
            if (value == attributeId.getValue()) {
                return attributeId;
            }
        }

        throw new ZigbeeParserException("Unknown attribute ID");
    }
}
