package nl.garrivan.zigbee;

import nl.garrivan.zigbee.exceptions.ZigbeeNotImplementedExecption;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;

/**
 * Interface for a holder of Zigbee attributes.
 */
public interface IZigbeeAttributeHolder {
    /**
     * Set attribute by id.
     *
     * @param attrId
     *            - Attribute id.
     * @param newValue
     *            - new value.
     * @throws ZigbeeNotImplementedExecption
     */
    void setAttribute(short attrId, IZigbeeDataType newValue) throws ZigbeeNotImplementedExecption, ZigbeeParserException;

    /**
     * get attribute by id.
     *
     * @param attrId
     *            - Attribute id.
     * @return attribute value.
     * @throws ZigbeeNotImplementedExecption
     */
    IZigbeeDataType getAttribute(short attrId) throws ZigbeeNotImplementedExecption, ZigbeeParserException;

}
