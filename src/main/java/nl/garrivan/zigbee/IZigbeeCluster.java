package nl.garrivan.zigbee;

import nl.garrivan.zigbee.commands.ReadAttributes;
import nl.garrivan.zigbee.commands.ReadAttributesResponse;
import nl.garrivan.zigbee.commands.ReportAttribute;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;
import nl.garrivan.zigbee.frames.zcl.ZclHeader;

/**
 * Interface for a Zigbee cluster
 */
public interface IZigbeeCluster {
    /**
     * @return
     *  the zigbee cluster id.
     */
    int getClusterId();
    
    /**
     * Handle an specific cluster command.
     *
     * @param addrInfo
     *  - address information.
     * @param zclHeader
     *  - zcl header.
     * @param in
     *  - frame data.
     * @throws ZigbeeParserException 
     */
    void handleClusterSpecificCommand(ZigbeeAddrInfo addrInfo, ZclHeader zclHeader, ZigbeeFrameBuffer in) throws ZigbeeParserException;

    /**
     * Handle an cluster read attribute response.
     *
     * @param addrInfo
     *  - address information.
     * @param zclHeader
     *  - zcl header.
     * @param readAttributeResponse
     *  - payload data.
     */
    void handleReadAttributeResponse(ZigbeeAddrInfo addrInfo, ZclHeader zclHeader,
            ReadAttributesResponse readAttributeResponse);

    /**
     * Handle an cluster read attribute request.
     *
     * @param addrInfo
     *  - address information.
     * @param zclHeader
     *  - zcl header.
     * @param readAttributeRequest
     *  - payload data.
     */
    void handleReadAttributeRequest(ZigbeeAddrInfo addrInfo, ZclHeader zclHeader, ReadAttributes readAttributeRequest);

    /**
     * Handle an cluster report attribute.
     *
     * @param addrInfo
     *  - address information.
     * @param zclHeader
     *  - zcl header.
     * @param reportAttribute
     *  - payload data.
     */
    void handleReportAttribute(ZigbeeAddrInfo addrInfo, ZclHeader zclHeader,
            ReportAttribute reportAttribute);
}
