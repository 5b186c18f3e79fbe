/*
 * Converts the one-byte power profile state carried in state notification records into enum
 * constants, with getId resolving a received byte and getValue giving it back.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.powerprofile.commands;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;

/**
 * States of a power profile.
 */
public enum EPowerProfileState {
    POWER_PROFILE_IDLE((byte) 0x00),
    POWER_PROFILE_PROGRAMMED((byte) 0x01),
    ENERGY_PHASE_RUNNING((byte) 0x03),
    ENERGY_PHASE_PAUSED((byte) 0x04),
    ENERGY_PHASE_WAITING_TO_START((byte) 0x05),
    ENERGY_PHASE_WAITING_PAUSED((byte) 0x06),
    POWER_PROFILE_ENDED((byte) 0x07),;

    private final byte value;

    private EPowerProfileState(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }

    /**
     * No constant holds 0x02, so that byte throws a ZigbeeParserException, as does any byte above
     * 0x07. PowerProfileStateNotification.Record calls this for each record's state.
     */
    public static EPowerProfileState getId(byte value) throws ZigbeeParserException {
        for (EPowerProfileState id : EPowerProfileState.values()) {
            if (value == id.getValue()) {
                return id;
            }
        }
        throw new ZigbeeParserException("Unknown appliance status");
    }
}
