/*
 * Serves the time cluster for one endpoint. The only message it acts on is a read-attributes
 * request, which it answers through the endpoint's device from its own attribute set.
 * Cluster-specific commands, read responses and attribute reports are accepted and dropped with no
 * reply. The attribute set is created once per instance, so every answer reads from the same
 * object.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.time;

import nl.garrivan.zigbee.IZigbeeCluster;
import nl.garrivan.zigbee.ZigbeeAddrInfo;
import nl.garrivan.zigbee.ZigbeeEndpoint;
import nl.garrivan.zigbee.attributes.time.TimeAttributes;
import nl.garrivan.zigbee.commands.ReadAttributes;
import nl.garrivan.zigbee.commands.ReadAttributesResponse;
import nl.garrivan.zigbee.commands.ReportAttribute;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;
import nl.garrivan.zigbee.frames.zcl.ZclHeader;
import nl.garrivan.zigbee.profiles.ha.clusters.EHaClusterId;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeClusterServer implements IZigbeeCluster
{
	private final static Logger LOG = LoggerFactory.getLogger(TimeClusterServer.class);

	private final ZigbeeEndpoint endpoint;
	/**
	 * Each server instance owns its own TimeAttributes, so two endpoints with a time cluster do
	 * not share attribute values.
	 */
	private final TimeAttributes timeAttributes = new TimeAttributes();

	public TimeClusterServer(ZigbeeEndpoint endpoint)
	{
		this.endpoint = endpoint;
	}

	@Override
	public int getClusterId()
	{
		// The ID comes from the HA cluster enum rather than a literal, so it matches whatever
		// value EHaClusterId holds for TIME.
		return EHaClusterId.TIME.getValue();
	}

	@Override
	public void handleClusterSpecificCommand(ZigbeeAddrInfo addrInfo, ZclHeader header,
			ZigbeeFrameBuffer buffer) throws ZigbeeParserException
	{
	}

	@Override
	public void handleReadAttributeRequest(ZigbeeAddrInfo addrInfo, ZclHeader header,
			ReadAttributes readAttr)
	{
		LOG.trace("time, answer");
		// The reply reuses the request's ZCL sequence number so the requester can pair answer and
		// request. The requested attribute list is passed on unchanged, and the device builds the
		// response from timeAttributes.
		this.endpoint.getDevice().answerReadAttributes(addrInfo, header.getSequenceNumber(),
				readAttr.getAttributes(), this.timeAttributes);
	}

	@Override
	public void handleReadAttributeResponse(ZigbeeAddrInfo addrInfo, ZclHeader header,
			ReadAttributesResponse readAttrResponse)
	{
	}

	@Override
	public void handleReportAttribute(ZigbeeAddrInfo addrInfo, ZclHeader header,
			ReportAttribute reportAttr)
	{
	}
}
