/*
 * Immutable 16-bit network address with value-based equality, a four-digit hex form, and constants
 * for common addresses.
 */
package nl.garrivan.zigbee.types;

public final class Addr16 {
    public static final Addr16 BROADCAST = new Addr16((short) 0xFFFF);
    public static final Addr16 ZNET_BROADCAST = new Addr16((short) 0xFFFE);
    /**
     * UNKNOWN holds the same value as ZNET_BROADCAST, so equals treats the two as one address.
     */
    public static final Addr16 UNKNOWN = new Addr16((short) 0xFFFE);
	public static final Addr16 COORDINATOR = new Addr16((short) 0);
	
	private final short address;
	
	public Addr16(short address) {
		this.address = address;
	}
	
	public short getAddress() {
		return this.address;
	}

	@Override
	public String toString() {
		// The formatter prints a negative short in its unsigned form, so (short) 0xFFFE shows as
		// 0xFFFE.
		return String.format("0x%04X", address);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The short is sign-extended here: 0xFFFF adds -1, which gives a hash of 30.
		result = prime * result + address;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Addr16 other = (Addr16) obj;
		if (address != other.address)
			return false;
		return true;
	}
}
