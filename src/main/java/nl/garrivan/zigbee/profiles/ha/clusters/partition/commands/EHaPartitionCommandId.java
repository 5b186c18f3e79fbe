package nl.garrivan.zigbee.profiles.ha.clusters.partition.commands;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.zcl.ECommandDirection;

/**
 * The same byte value is reused in both directions, so a command is identified only by its value
 * and direction together.
 */
public enum EHaPartitionCommandId {

    // Client to server
    TRANSFER_PARTITIONED_FRAME(ECommandDirection.CLIENT_TO_SERVER, (byte) 0x00),
    READ_HANDSHAKE_PARAM(ECommandDirection.CLIENT_TO_SERVER, (byte) 0x01),
    WRITE_HANDSHAKE_PARAM(ECommandDirection.CLIENT_TO_SERVER, (byte) 0x02),
    // Server to client
    MULTIPLE_ACK(ECommandDirection.SERVER_TO_CLIENT, (byte) 0x00),
    READ_HANDSHAKE_PARAM_RESPONSE(ECommandDirection.SERVER_TO_CLIENT, (byte) 0x01),
    ;

    // Private attributes
    private final byte value;
    private final ECommandDirection direction;

    private EHaPartitionCommandId(ECommandDirection direction, byte value) {
        this.direction = direction;
        this.value = value;
    }

    public ECommandDirection getDirection() {
        return direction;
    }

    public byte getValue() {
        return value;
    }

    /**
     * Get ID from given value and command direction.
     *
     * @param direction the command direction
     * @param value     the commands ID
     * @return the command ID
     * @throws ZigbeeParserException if a parse exception occurs
     */
    public static EHaPartitionCommandId getId(ECommandDirection direction, byte value) throws ZigbeeParserException {
        // Both fields must match: 0x00 means TRANSFER_PARTITIONED_FRAME client to server but
        // MULTIPLE_ACK server to client.
        for (EHaPartitionCommandId id : EHaPartitionCommandId.values()) {
            if (value == id.getValue() && direction == id.getDirection()) {
                return id;
            }
        }
        // Unknown value and direction pairs throw rather than return null.
        throw new ZigbeeParserException("Unknown home automation appliance control cluster command ID");
    }
}
