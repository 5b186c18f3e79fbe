package nl.garrivan.zigbee.profiles.ha.clusters.appliancecontrol.commands;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;

/**
 * The appliance status code.
 *
 */
public enum EApplianceStatus {
    /**
     * These codes are read from the first payload byte of the signal state response and
     * notification.
     */
    RESERVED((byte) 0),
    OFF((byte) 0x01),
    STANDBY((byte) 0x02),
    PROGRAMMED((byte) 0x03),
    PROGRAMMED_WAITING_TO_START((byte) 0x04),
    RUNNING((byte) 0x05),
    PAUSE((byte) 0x06),
    END_PROGRAMMED((byte) 0x07),
    FAILURE((byte) 0x08),
    PROGRAMME_INTERRUPTED((byte) 0x09),
    IDLE((byte) 0x0A),
    RINSE_HOLD((byte) 0x0B),
    SERVICE((byte) 0x0C),
    SUPERFREEZING((byte) 0x0D),
    SUPERCOOLING((byte) 0x0E),
    SUPERHEATING((byte) 0x0F);

    private final byte value;

    private EApplianceStatus(byte value) {
        this.value = value;
    }

    /**
     * @return the id
     */
    public byte getValue() {
        return value;
    }

    /**
     * Get the appliance status from an byte value.
     *
     * @param value
     *            Value of the ID
     * @return The requested ID
     * @throws ZigbeeParserException
     *             if the requested ID does not exist
     */
    public static EApplianceStatus getId(byte value) throws ZigbeeParserException {
        // Matches on the exact byte. 0 yields RESERVED, while 0x10 and above or any negative byte
        // throws.
        for (EApplianceStatus id : EApplianceStatus.values()) {
            if (value == id.getValue()) {
                return id;
            }
        }

        throw new ZigbeeParserException("Unknown appliance status");
    }
}
