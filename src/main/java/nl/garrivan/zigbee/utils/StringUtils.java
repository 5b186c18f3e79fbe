/*
 * Formats a byte range as uppercase two-digit hex values separated by spaces.
 */
package nl.garrivan.zigbee.utils;

public final class StringUtils
{
	private StringUtils()
	{
	}

	public static String byteArrayToHexString(final byte[] bytes, final int offset, final int length)
	{
		StringBuilder sb = new StringBuilder(length * 3 + 2);

		for (int i = offset; i < offset + length; i++)
		{
			sb.append(String.format("%02X ", bytes[i]));
		}

		// Trim drops the trailing space, e.g. {0x0A, (byte) 0xFF} gives "0A FF".
		return sb.toString().trim();
	}
}
