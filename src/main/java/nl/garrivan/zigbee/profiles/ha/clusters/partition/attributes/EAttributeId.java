/*
 * Maps the ten partition attribute identifiers 0x00 to 0x09 to enum constants and back, with getId
 * scanning every constant and rejecting any other value with a ZigbeeParserException.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.partition.attributes;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;

public enum EAttributeId {

    MAXIMUM_INCOMING_TRANSFER_SIZE ((short)0x00),
    MAXIMUM_OUTGOING_TRANSFER_SIZE ((short)0x01),
    PARTIONED_FRAME_SIZE ((short)0x02),
    LARGE_FRAME_SIZE ((short)0x03),
    NUMBER_OF_ACK_FRAME ((short)0x04),
    NACK_TIMEOUT ((short)0x05),
    INTERFRAME_DELAY ((short)0x06),
    NUMBER_OF_SEND_RETRIES ((short)0x07),
    SENDER_TIMEOUT ((short)0x08),
    RECEIVER_TIMEOUT ((short)0x09),
    ;

    private final short value;

    private EAttributeId(short value) {
        this.value = value;
    }


    public short getValue() {
        return value;
    }

    /**
     * Matching is on the raw short, so 0x0005 yields NACK_TIMEOUT while 0x000A or any negative
     * short throws.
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
