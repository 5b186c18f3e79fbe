/*
 * Decodes a read attributes response into a map from attribute ID to typed value. Each record is
 * an ID and a status byte; only a zero status is followed by a type byte and a value, which a
 * fresh instance of the matching type decodes. Records with other statuses, or of types not
 * handled, are left out, so getAttribute returns null for them.
 */
package nl.garrivan.zigbee.commands;

import java.util.HashMap;
import java.util.Map;

import nl.garrivan.zigbee.IZigbeeDataType;
import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;
import nl.garrivan.zigbee.types.EDataTypeId;
import nl.garrivan.zigbee.types.OctetString;
import nl.garrivan.zigbee.types.Uint16;
import nl.garrivan.zigbee.types.Uint32;
import nl.garrivan.zigbee.types.Uint8;

public final class ReadAttributesResponse implements IZigbeeDecoder {

	private final Map<Short, IZigbeeDataType> attributes = new HashMap<>();

	public ReadAttributesResponse() {
	}

	public IZigbeeDataType getAttribute(short attributeId) {
		return this.attributes.get(new Short(attributeId));
	}

	@Override
	public void decode(ZigbeeFrameBuffer fb) throws ZigbeeParserException {
		while (fb.remaining() != 0) {
			final short attributeId = fb.getShort();
			final byte status = fb.getByte();
			if (status != 0) {
				// filter out attributes that were not accessible
				continue;
			}
			final EDataTypeId type = EDataTypeId.getId(fb.getByte());
			IZigbeeDataType data = null;
			switch (type) {
			case BOOLEAN:
				data = new nl.garrivan.zigbee.types.Boolean();
				break;
			case UINT_8:
				data = new Uint8();
				break;
			case UINT_16:
				data = new Uint16();
				break;
			case UINT_32:
				data = new Uint32();
				break;
			case OCTET_STRING:
				data = new OctetString();
				break;
			default:
				// Unhandled types are stepped over by type.getLength() bytes so parsing stays
				// aligned with the next record.
				fb.skip(type.getLength());
			}
			if (data != null) {
				data.decode(fb);
				// A repeated ID replaces the value stored earlier.
				this.attributes.put(attributeId, data);
			}
		}
	}
}
