package nl.garrivan.zigbee.profiles.ha.clusters.appliancecontrol.commands;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.zcl.ECommandDirection;

/**
 * Appliance control cluster command IDs.
 *
 */
public enum EHaAcCommandId {
    /**
     * Ids repeat across directions (0x00 and 0x01 each appear twice), so a constant is only
     * identified by its id together with its direction.
     */
    EXECUTION_OF_A_COMMAND(ECommandDirection.CLIENT_TO_SERVER, (byte) 0x00),
    SIGNAL_STATE(ECommandDirection.CLIENT_TO_SERVER, (byte) 0x01),
    SIGNAL_STATE_RESPONSE(ECommandDirection.SERVER_TO_CLIENT, (byte) 0x00),
    SIGNAL_STATE_NOTIFICATION(ECommandDirection.SERVER_TO_CLIENT, (byte) 0x01);

    private final byte value;
    private final ECommandDirection direction;

    private EHaAcCommandId(ECommandDirection direction, byte value) {
        this.direction = direction;
        this.value = value;
    }

    /**
     * @return the direction
     */
    public ECommandDirection getDirection() {
        return direction;
    }

    /**
     * @return the id
     */
    public byte getValue() {
        return value;
    }

    @Override
    public String toString() {
        // The id is printed in decimal, not hex.
        return name() + " [direction=" + direction + ", value=" + value + "]";
    }

    /**
     * Get the enum value from a direction and command ID value.
     *
     * @param direction
     *            Direction of the command
     * @param value
     *            Value of the ID
     * @return The requested ID
     * @throws ZigbeeParserException
     *             if the requested ID does not exist
     */
    public static EHaAcCommandId getId(ECommandDirection direction, byte value) throws ZigbeeParserException {
        for (EHaAcCommandId id : EHaAcCommandId.values()) {
            // Both checks are needed. Matching the value alone would return the client-to-server
            // constant for a server-to-client frame, because it comes first in values().
            if (value == id.getValue() && direction == id.getDirection()) {
                return id;
            }
        }

        throw new ZigbeeParserException("Unknown home automation appliance control cluster command ID");
    }
}
