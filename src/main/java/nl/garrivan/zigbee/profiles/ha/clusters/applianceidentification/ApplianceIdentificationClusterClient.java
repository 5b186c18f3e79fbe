/*
 * Keeps the model and part number read from each remote device's Appliance Identification cluster,
 * keyed by 64-bit address. readAttributes resolves the address through the device lookup, encodes
 * a ZCL Read Attributes header plus the two attribute ids, and transmits the frame. The reply
 * arrives later through handleReadAttributeResponse, which stores whichever values it carries in
 * the shared map. The getters therefore have data only after such a response has been handled, and
 * return an empty string for an address with no map entry.
 */
package nl.garrivan.zigbee.profiles.ha.clusters.applianceidentification;

import java.util.HashMap;

import nl.garrivan.zigbee.IZigbeeCluster;
import nl.garrivan.zigbee.IZigbeeDataType;
import nl.garrivan.zigbee.RemoteAddress;
import nl.garrivan.zigbee.ZigbeeAddrInfo;
import nl.garrivan.zigbee.ZigbeeEndpoint;
import nl.garrivan.zigbee.commands.EGeneralCommandId;
import nl.garrivan.zigbee.commands.ReadAttributes;
import nl.garrivan.zigbee.commands.ReadAttributesResponse;
import nl.garrivan.zigbee.commands.ReportAttribute;
import nl.garrivan.zigbee.exceptions.ZigbeeException;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;
import nl.garrivan.zigbee.frames.zcl.ZclHeader;
import nl.garrivan.zigbee.profiles.ha.clusters.EHaClusterId;
import nl.garrivan.zigbee.profiles.ha.clusters.applianceidentification.attributes.Attributes;
import nl.garrivan.zigbee.profiles.ha.clusters.applianceidentification.attributes.EAttributeId;
import nl.garrivan.zigbee.types.Addr64;
import nl.garrivan.zigbee.types.OctetString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplianceIdentificationClusterClient implements IZigbeeCluster {

	private static final Logger LOG = LoggerFactory.getLogger(ApplianceIdentificationClusterClient.class);

	private final ZigbeeEndpoint endpoint;

	/**
	 * One entry per remote address, written only by handleReadAttributeResponse and read by the
	 * three getters.
	 */
	private final HashMap<Addr64, Attributes> attributeMap = new HashMap<Addr64, Attributes>();

	public ApplianceIdentificationClusterClient(ZigbeeEndpoint endpoint) {
		this.endpoint = endpoint;
	}

	public String getModelName(Addr64 addr) {
		Attributes attr = this.attributeMap.get(addr);
		return attr != null ? attr.getModel().getString() : "";
	}

	// The serial number is the first part of the part number's hex representation
	public String getSerialNumber(Addr64 addr) {
		Attributes attr = this.attributeMap.get(addr);
		// Takes hex characters 0 through 8, nine in all, so the hex string must be at least nine
		// characters long or substring throws.
		return attr != null ? attr.getPartNumber().getHexString().substring(0, 9) : "";
	}

	// The industrial code is a later part of the part number's hex representation
	public String getIndustrialCode(Addr64 addr) {
		Attributes attr = this.attributeMap.get(addr);
		// Takes hex characters 12 through 22, eleven in all, skipping characters 9 to 11; the hex
		// string needs at least 23 characters.
		return attr != null ? attr.getPartNumber().getHexString().substring(12, 23) : "";
	}

	public void readAttributes(Addr64 addr) throws ZigbeeException {
		// Throws ZigbeeException before anything is encoded if the device does not know the
		// address.
		ZigbeeAddrInfo addrInfo = getRemoteAddress(addr);
		// Each request takes a fresh sequence number from the endpoint.
		ZclHeader txHeader = new ZclHeader(endpoint.getSequenceNumber(), EGeneralCommandId.READ_ATTRIBUTES.getValue(),
		        false, false, true);
		ZigbeeFrameBuffer txFb = new ZigbeeFrameBuffer();
		txHeader.encode(txFb);

		ReadAttributes readAttr = new ReadAttributes();

		readAttr.getAttributes().add(EAttributeId.PART_NUMBER.getValue());
		readAttr.getAttributes().add(EAttributeId.MODEL.getValue());
		readAttr.encode(txFb);

		endpoint.getDevice().getTransmitter().transmit(addrInfo, txFb);

	}

	@Override
	public int getClusterId() {
		return EHaClusterId.APPLIANCE_IDENTIFICATION.getValue();
	}

	@Override
	public void handleClusterSpecificCommand(ZigbeeAddrInfo addrInfo, ZclHeader header, ZigbeeFrameBuffer buffer)
	        throws ZigbeeParserException {
	}

	@Override
	public void handleReadAttributeRequest(ZigbeeAddrInfo addrInfo, ZclHeader header, ReadAttributes readAttr) {
	}

	@Override
	public void handleReadAttributeResponse(ZigbeeAddrInfo addrInfo, ZclHeader header, ReadAttributesResponse readAttrResponse) {

		// Creating the entry only on the first response lets later responses update the same
		// object, so a value missing from one response keeps the one stored earlier.
		if (this.attributeMap.containsKey(addrInfo.getAddr64()) == false) {
			this.attributeMap.put(addrInfo.getAddr64(), new Attributes());
		}

		Attributes attr = this.attributeMap.get(addrInfo.getAddr64());

		// A null result means the response lacked this attribute, and the stored value is left as
		// it was.
		IZigbeeDataType value = readAttrResponse.getAttribute((short) EAttributeId.PART_NUMBER.getValue());
		if (value != null) {
			attr.setPartNumber((OctetString) value);
			// Runs the getters right after the part number is stored, so both substrings are taken
			// from the new value.
			LOG.debug("SerialNumber: " + getSerialNumber(addrInfo.getAddr64()));
			LOG.debug("IndustrialCode: " + getIndustrialCode(addrInfo.getAddr64()));
		}

		value = readAttrResponse.getAttribute((short) EAttributeId.MODEL.getValue());
		if (value != null) {
			attr.setModel((OctetString) value);
			LOG.debug("ModelName: " + getModelName(addrInfo.getAddr64()));
		}
	}

	@Override
	public void handleReportAttribute(ZigbeeAddrInfo addrInfo, ZclHeader header, ReportAttribute reportAttr) {
	}

	private ZigbeeAddrInfo getRemoteAddress(Addr64 remoteAddr) throws ZigbeeException {
		// Combines the remote's addresses and endpoint with this endpoint's id and profile and
		// this cluster's id.
		RemoteAddress remote = endpoint.getDevice().lookupDevice(remoteAddr);
		if (remote != null) {
			return new ZigbeeAddrInfo(remote.getAddr64(), remote.getAddr16(), endpoint.getEndpointId(), remote.getEndpoint(),
			        endpoint.getProfileId(), getClusterId());
		}
		throw new ZigbeeException("Address " + remoteAddr + " unknown");
	}

}
