/*
 * Maps ZDP cluster IDs to names. Each response ID listed is its request ID with bit 0x8000 set,
 * for example ACTIVE_EP_REQ 0x0005 and ACTIVE_EP_RES 0x8005.
 */
package nl.garrivan.zigbee.profiles.zdp.clusters;

import nl.garrivan.zigbee.exceptions.ZigbeeParserException;

public enum EZdpClusterId
{
	NWK_ADDR_REQ(0x0000), 
	NWK_ADDR_RES(0x8000), 
	IEEE_ADDR_REQ(0x0001), 
	IEEE_ADDR_RES(0x8001), 
	SIMPLE_DESC_REQ( 0x0004),
	SIMPLE_DESC_RES( 0x8004),
	ACTIVE_EP_REQ(   0x0005),
	ACTIVE_EP_RES(   0x8005),
	END_DEVICE_ANNCE(0x0013),
	MGMT_PERMIT_JOINING_REQ(0x0036),
	MGMT_PERMIT_JOINING_RES(0x8036),
	
	;

	private int value;

	private EZdpClusterId(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return this.value;
	}

	/**
	 * Linear search over values(). An ID not listed, such as 0x0002, throws ZigbeeParserException
	 * instead of returning null.
	 */
	public static EZdpClusterId getId(int value) throws ZigbeeParserException
	{
		for (EZdpClusterId id : EZdpClusterId.values())
		{
			if (value == id.getValue())
			{
				return id;
			}
		}
		throw new ZigbeeParserException(String.format("Unknown ZDP cluster ID: 0x%04X", value));
	}
}
