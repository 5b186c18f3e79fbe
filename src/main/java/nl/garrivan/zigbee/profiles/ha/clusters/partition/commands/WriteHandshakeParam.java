/*
 * Decodes a handshake-parameter write: a cluster ID short followed by attribute records until the
 * buffer is empty. Each record is an attribute ID short, a data type byte and a one- or two-byte
 * value, stored unsigned in params keyed by attribute.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.partition.commands;

import java.util.HashMap;

import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;
import nl.garrivan.zigbee.profiles.ha.clusters.partition.attributes.EAttributeId;
import nl.garrivan.zigbee.types.EDataTypeId;

public final class WriteHandshakeParam implements IZigbeeDecoder {

    private short partitionedClusterId;
    /**
     * Keyed by attribute, so an attribute repeated in one frame keeps only its last value.
     */
    private final HashMap<EAttributeId, Integer> params = new HashMap<EAttributeId, Integer>();

    /**
     * @return the partitionedClusterId
     */
    public short getPartitionedClusterId() {
        return partitionedClusterId;
    }

    /**
     * @param partitionedClusterId the partitionedClusterId to set
     */
    public void setPartitionedClusterId(short partitionedClusterId) {
        this.partitionedClusterId = partitionedClusterId;
    }

    /**
     * Returns the field itself, so callers see and can change the decoded values.
     */
    public HashMap<EAttributeId, Integer> getParams() {
        return params;
    }

    @Override
    public void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException {
        partitionedClusterId = fb.getShort();

        while (fb.remaining() > 0) {
            // An unknown attribute ID or data type throws, leaving earlier records already stored
            // in params.
            final EAttributeId attributeId = EAttributeId.getId(fb.getShort());
            final EDataTypeId dataType = EDataTypeId.getId(fb.getByte());

            switch (dataType) {
                case UINT_8:
                    params.put(attributeId, new Integer(fb.getByte() & 0xFF));
                    break;
                case UINT_16:
                    params.put(attributeId, new Integer(fb.getShort() & 0xFFFF));
                    break;
                // Only 8- and 16-bit unsigned types are handled; any other type throws and the
                // remaining bytes are not read.
                default:
                    throw new ZigbeeParserException("Type not implemented");
            }

        }
    }

    @Override
    public String toString() {
        // Integer.toHexString sign-extends the short, so cluster 0x8000 prints as ffff8000.
        return "WriteHandshakeParam [partitionedClusterId=" + Integer.toHexString(partitionedClusterId) + ", params=" + params
                + "]";
    }

}
