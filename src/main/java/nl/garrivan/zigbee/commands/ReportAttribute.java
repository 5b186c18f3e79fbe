/*
 * Decodes a run of attribute records from a frame buffer and keeps only the 16-bit unsigned
 * values, which getAttribute then looks up. Each record is a short id, then a type byte that is
 * peeked with mark and reset, then either a Uint16 decode or a skip over the type byte and the
 * type's fixed length.
 */
package nl.garrivan.zigbee.commands;

import java.util.HashMap;
import java.util.Map;

import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;
import nl.garrivan.zigbee.types.EDataTypeId;
import nl.garrivan.zigbee.types.Uint16;

public final class ReportAttribute implements IZigbeeDecoder {

    /**
     * Keyed by attribute id, so an id repeated later in the frame replaces the earlier value.
     */
    private final Map<Short, Object> attributes = new HashMap<>();

    public Object getAttribute(final short attributeId) {
        return this.attributes.get(new Short(attributeId));
    }

    @Override
    public void decode(final ZigbeeFrameBuffer fb) throws ZigbeeParserException {
        // Runs until the buffer is consumed, so an empty buffer adds nothing.
        while (true) {
            if (fb.remaining() == 0) {
                break;
            }
            final short attributeId = fb.getShort();
            // peek at the data type byte without consuming it
            fb.mark();
            final byte dataTypeId = fb.getByte();
            fb.reset();
            final EDataTypeId type = EDataTypeId.getId(dataTypeId);
            switch (type) {
            case UINT_16:
                final Uint16 uint16 = new Uint16();
                // pass over the data type byte, then decode the value
                fb.skip(0x0001);
                uint16.decode(fb);
                this.attributes.put(new Short(attributeId), uint16);
                break;
            default:
                // skip the data type byte and the value
                fb.skip(0x0001 + type.getLength());
            }
        }
    }

}
