package nl.garrivan.zigbee;

import nl.garrivan.zigbee.types.EDataTypeId;

/**
 * Interface for Zigbee data type field.
 */
public interface IZigbeeDataType extends IZigbeeEncoder, IZigbeeDecoder  {
    /**
     * @return the Zigbee data type id
     */
    EDataTypeId getDataType();
}
