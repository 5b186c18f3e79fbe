package nl.garrivan.zigbee.profiles.ha.clusters.appliancecontrol.commands;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;

/**
 * Appliance commands
 *
 */
public enum EApplianceCommand {
    /**
     * The byte is sent unchanged as the payload of an execution command; STOP writes 0x02.
     */
    RESERVED((byte) 0),
    START((byte) 0x01),
    STOP((byte) 0x02),
    PAUSE((byte) 0x03),
    START_SUPERFREEZING((byte) 0x04),
    STOP_SUPERFREEZING((byte) 0x05),
    START_SUPERCOOLING((byte) 0x06),
    STOP_SUPERCOOLING((byte) 0x07),
    DISABLE_GAS((byte) 0x08),
    ENABLE_GAS((byte) 0x09),
    ENABLE_ENERGY_CONTROL((byte) 0x0A),
    DISABLE_ENERGY_CONTROL((byte) 0x0B);

    private final byte value;

    private EApplianceCommand(byte value) {
        this.value = value;
    }

    /**
     * @return the id
     */
    public byte getValue() {
        return value;
    }

    /**
     * Get the appliance command from an byte value.
     *
     * @param value
     *            Value of the ID
     * @return The requested ID
     * @throws ZigbeeParserException
     *             if the requested ID does not exist
     */
    public static EApplianceCommand getId(byte value) throws ZigbeeParserException {
        // Matches on the exact byte. 0 yields RESERVED rather than throwing, and anything above
        // 0x0B or negative throws.
        for (EApplianceCommand id : EApplianceCommand.values()) {
            if (value == id.getValue()) {
                return id;
            }
        }

        throw new ZigbeeParserException("Unknown appliance command");
    }
}
