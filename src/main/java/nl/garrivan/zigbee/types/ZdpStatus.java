/*
 * Decodes one status byte from a frame into a ZDP status constant and keeps it for later reads
 * through getStatus.
 */
package nl.garrivan.zigbee.types;

import nl.garrivan.zigbee.IZigbeeDecoder;
import nl.garrivan.zigbee.exceptions.ZigbeeParserException;
import nl.garrivan.zigbee.frames.ZigbeeFrameBuffer;

public final class ZdpStatus implements IZigbeeDecoder
{
	public static enum EZdpStatus
	{
		SUCCESS((byte) 0x00), INV_REQUESTTYPE((byte) 0x80), DEVICE_NOT_FOUND((byte) 0x81), INVALID_EP((byte) 0x82), NOT_ACTIVE(
				(byte) 0x83), NOT_SUPPORTED(
						(byte) 0x84), TIMEOUT((byte) 0x85), NO_MATCH((byte) 0x86), NO_ENTRY((byte) 0x88), NO_DESCRIPTOR(
								(byte) 0x89), INSUFFICIENT_SPACE((byte) 0x8A), NOT_PERMITTED((byte) 0x8B), TABLE_FULL(
										(byte) 0x8C);

		private byte value;

		private EZdpStatus(final byte value)
		{
			this.value = value;
		}

		public byte getValue()
		{
			return value;
		}

		/**
		 * Scans the constants in order. Known codes are 0x00 and 0x80 to 0x8C without 0x87, and
		 * any other byte throws, e.g. 0x87 gives "Failed to decode Zdp status 0x87".
		 */
		public static EZdpStatus lookup(final byte value) throws ZigbeeParserException
		{
			for (EZdpStatus item : EZdpStatus.values())
			{
				if (item.value == value)
				{
					return item;
				}
			}

			throw new ZigbeeParserException(String.format("Failed to decode Zdp status 0x%02X", value));
		}
	}

	/**
	 * Null until decode succeeds.
	 */
	private EZdpStatus status;

	@Override
	public void decode(final ZigbeeFrameBuffer fb) throws ZigbeeParserException
	{
		this.status = EZdpStatus.lookup(fb.getByte());
	}

	public EZdpStatus getStatus()
	{
		return status;
	}

}
