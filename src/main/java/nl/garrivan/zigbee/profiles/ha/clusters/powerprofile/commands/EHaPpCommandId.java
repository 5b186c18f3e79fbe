/*
 * Lists the power profile cluster's command identifiers, each tied to the direction it travels in,
 * because the client-to-server and server-to-client commands reuse the same byte numbers. A parser
 * resolves a received command with getId, passing the frame's direction and command byte. Code
 * building a frame reads getValue and getDirection from a constant.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.powerprofile.commands;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.zcl.ECommandDirection;

/**
 * Command identifiers of the power profile cluster.
 */
public enum EHaPpCommandId {
    /*
     * From C to S
     */
    POWER_PROFILE_REQUEST(ECommandDirection.CLIENT_TO_SERVER, (byte) 0x00),
    POWER_PROFILE_STATE_REQUEST(ECommandDirection.CLIENT_TO_SERVER, (byte) 0x01),
    GET_POWER_PROFILE_PRICE_RESPONSE(ECommandDirection.CLIENT_TO_SERVER, (byte) 0x02),
    GET_OVERALL_SCHEDULE_PRICE_RESPONSE(ECommandDirection.CLIENT_TO_SERVER, (byte) 0x03),
    ENERGY_PHASES_SCHEDULE_NOTIFICATION(ECommandDirection.CLIENT_TO_SERVER, (byte) 0x04),
    ENERGY_PHASES_SCHEDULE_RESPONSE(ECommandDirection.CLIENT_TO_SERVER, (byte) 0x05),
    POWER_PROFILE_SCHEDULE_CONSTRAINTS_REQUEST(ECommandDirection.CLIENT_TO_SERVER, (byte) 0x06),
    ENERGY_PHASES_SCHEDULE_STATE_REQUEST(ECommandDirection.CLIENT_TO_SERVER, (byte) 0x07),
    GET_POWER_PROFILE_PRICE_EXTENDED_RESPONSE(ECommandDirection.CLIENT_TO_SERVER, (byte) 0x08),

    /*
     * From S to C
     */
    POWER_PROFILE_NOTIFICATION(ECommandDirection.SERVER_TO_CLIENT, (byte) 0x00),
    /**
     * These values overlap the client-to-server block. Here 0x01 is POWER_PROFILE_RESPONSE, while
     * 0x01 client-to-server is POWER_PROFILE_STATE_REQUEST, so only the direction tells them
     * apart.
     */
    POWER_PROFILE_RESPONSE(ECommandDirection.SERVER_TO_CLIENT, (byte) 0x01),
    POWER_PROFILE_STATE_RESPONSE(ECommandDirection.SERVER_TO_CLIENT, (byte) 0x02),
    GET_POWER_PROFILE_PRICE(ECommandDirection.SERVER_TO_CLIENT, (byte) 0x03),
    POWER_PROFILES_STATE_NOTIFICATION(ECommandDirection.SERVER_TO_CLIENT, (byte) 0x04),
    GET_OVERALL_SCHEDULE_PRICE(ECommandDirection.SERVER_TO_CLIENT, (byte) 0x05),
    ENERGY_PHASES_SCHEDULE_REQUEST(ECommandDirection.SERVER_TO_CLIENT, (byte) 0x06),
    ENERGY_PHASES_SCHEDULE_STATE_RESPONSE(ECommandDirection.SERVER_TO_CLIENT, (byte) 0x07),
    ENERGY_PHASES_SCHEDULE_STATE_NOTIFICATION(ECommandDirection.SERVER_TO_CLIENT, (byte) 0x08),
    POWER_PROFILE_SCHEDULE_CONTRAINS_NOTIFICATION(ECommandDirection.SERVER_TO_CLIENT, (byte) 0x09),
    POWER_PROFILE_SCHEDULE_CONSTRAINTS_RESPONSE(ECommandDirection.SERVER_TO_CLIENT, (byte) 0x0a),
    GET_POWER_PROFILE_PRICE_EXTENDED(ECommandDirection.SERVER_TO_CLIENT, (byte) 0x0b),;

    private final byte value;
    private final ECommandDirection direction;

    private EHaPpCommandId(ECommandDirection direction, byte value) {
        this.direction = direction;
        this.value = value;
    }

    public ECommandDirection getDirection() {
        return direction;
    }

    public byte getValue() {
        return value;
    }

    @Override
    public String toString() {
        // The value is printed as a signed decimal byte, so 0x0a appears as 10.
        return this.name() + " [direction=" + direction + ", value=" + value + "]";
    }

    /**
     * Both direction and byte must match. For example, (CLIENT_TO_SERVER, 0x00) yields
     * POWER_PROFILE_REQUEST, while (SERVER_TO_CLIENT, 0x00) yields POWER_PROFILE_NOTIFICATION. A
     * byte above 0x08 client-to-server, or above 0x0b server-to-client, matches no constant and
     * throws.
     */
    public static EHaPpCommandId getId(ECommandDirection direction, byte value) throws ZigbeeParserException {
        for (EHaPpCommandId id : EHaPpCommandId.values()) {
            if ((value == id.getValue()) && (direction == id.getDirection())) {
                return id;
            }
        }
        // The message pads the byte to four hex digits, so 0x0C appears as 0x000C.
        throw new ZigbeeParserException("Unknown home automation power profile cluster command ID (dir:" + direction
                + String.format(", id: 0x%04X)", value));
    }
}
