package nl.garrivan.zigbee.profiles.ha.clusters;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;

/**
 * HA cluster IDs.
 *
 */
public enum EHaClusterId {
    ON_OFF(0x0006),
    TIME(0x000A),

    APPLIANCE_CONTROL(0x001B),
    POWER_PROFILE(0x001A),
    MESSAGE(0x0703),

    APPLIANCE_IDENTIFICATION(0x0B00),
    APPLIANCE_STATISTICS(0x0B03),

    PARTITION(0x0016);

    private final int value;

    private EHaClusterId(int value) {
        this.value = value;
    }

    /**
     * @return the id
     */
    public int getValue() {
        return value;
    }

    /**
     * Get the cluster ID from an int value.
     *
     * @param value
     *            Value of the ID
     * @return The requested ID
     * @throws ZigbeeParserException
     *             if the request ID does not exist
     */
    public static EHaClusterId getId(int value) throws ZigbeeParserException {
        // Linear scan over every constant; an int that matches none throws instead of returning
        // null. For example 0x0B00 gives APPLIANCE_IDENTIFICATION.
        for (EHaClusterId id : EHaClusterId.values()) {
            if (value == id.getValue()) {
                return id;
            }
        }

        // Prints the value as at least four hex digits, so 6 appears as 0x0006.
        throw new ZigbeeParserException(String.format("Unknown cluster ID: 0x%04X", value));
    }
}
