package nl.garrivan.zigbee.freescale_ztc;

/**
 * This class is responsible for serializing packets to output by a serial device
 * 
 * 
 */
public class ZtcApiSerialize {

	/**
	 * Bytes with a special meaning in the packet format.
	 * 
	 * 
	 */
	public enum SpecialByte {

		/**
		 * NONE is what get() returns when no value matches; -1 is never a byte value.
		 */
		START_BYTE(2), NONE(-1);


		private final int value;

		public static SpecialByte get(int value) {
			for (SpecialByte e : SpecialByte.values()) {
				if (e.value == value) {
					return e;
				}
			}
			return NONE;
		}

		private SpecialByte(int value) {
			this.value = value;
		}

		int getValue() {
			return value;
		}
	}

	private final int[] packet;
	private int pos = 0;

	/**
	 * Constructor
	 * 
	 * @param frameData
	 *            - The data to serialize
	 */
	public ZtcApiSerialize(final int[] frameData) {
		// The checksum is the XOR of the payload only, without the start byte; for example,
		// payload {0x01, 0x03} gives 0x02.
		int checksum = 0;

		// Calculate the checksum on the packet data
		for (int i : frameData) {
			checksum = checksum ^ i;
		}

		// allocate the buffer to hold our packet:
		// start byte, payload and checksum.
		packet = new int[frameData.length + 2];

		addValue(SpecialByte.START_BYTE.getValue(), false);

		// Add each piece of the payload to the packet buffer
		for (int i : frameData) {
			// A value above 255 aborts construction with a RuntimeException.
			if (i <= 255){
				addValue(i, true);
			}
			else {
				throw new RuntimeException(
						"Packet values must not be greater than one byte (255): "
								+ i);
			}
		}

		// add the checksum value.
		addValue(checksum, true);
	}

	/**
	 * Add a value to the packet buffer. No escaping is done.
	 * 
	 * @param value
	 *            - The value to add
	 * @param escapeIfNeeded
	 *            - Unused
	 */
	private void addValue(int value, boolean escapeIfNeeded) {
		
		// The constructor makes exactly length + 2 calls, which fills the array.
		packet[pos++] = value;
		
	}

	/**
	 * Return the raw packet bytes
	 * 
	 * @return - packet as an array of ints
	 */
	public int[] getByteArray() {
		// Returns the internal array itself, so changes made by the caller alter this packet.
		return packet;
	}

	/**
	 * Convenience method to determine if the int value is a special byte or not
	 * 
	 * @param b
	 *            - The value to check
	 * @return - true if special byte or false if not
	 */
	public static boolean isSpecialByte(final int b) {

		// Only START_BYTE counts; NONE never matches.
		if (b == SpecialByte.START_BYTE.getValue()) {
			return true;
		}
		return false;
	}
}
