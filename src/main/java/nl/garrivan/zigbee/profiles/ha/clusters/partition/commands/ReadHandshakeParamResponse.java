package nl.garrivan.zigbee.profiles.ha.clusters.partition.commands;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.zcl.ECommandDirection;

/**
 * Lookup needs both direction and value, because each byte value appears under both directions.
 */
public enum ReadHandshakeParamResponse {

    // Server to client
    MULTIPLE_ACK(ECommandDirection.SERVER_TO_CLIENT, (byte) 0x00),
    READ_HANDSHAKE_PARAM_RESPONSE(ECommandDirection.SERVER_TO_CLIENT, (byte) 0x01),
    // Client to server
    TRANSFER_PARTITIONED_FRAME(ECommandDirection.CLIENT_TO_SERVER, (byte) 0x00),
    READ_HANDSHAKE_PARAM(ECommandDirection.CLIENT_TO_SERVER, (byte) 0x01),
    WRITE_HANDSHAKE_PARAM(ECommandDirection.CLIENT_TO_SERVER, (byte) 0x02),
    ;

    // Private attributes
    private final byte value;
    private final ECommandDirection direction;

    private ReadHandshakeParamResponse(ECommandDirection direction, byte value) {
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
    public static ReadHandshakeParamResponse getId(ECommandDirection direction, byte value) throws ZigbeeParserException {
        // 0x01 here gives READ_HANDSHAKE_PARAM_RESPONSE server to client and READ_HANDSHAKE_PARAM
        // client to server.
        for (ReadHandshakeParamResponse id : ReadHandshakeParamResponse.values()) {
            if (value == id.getValue() && direction == id.getDirection()) {
                return id;
            }
        }
        // Unmatched pairs throw instead of returning null.
        throw new ZigbeeParserException("Unknown home automation appliance control cluster command ID");
    }
}
