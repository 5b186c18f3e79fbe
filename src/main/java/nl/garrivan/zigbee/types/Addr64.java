/*
 * Immutable 64-bit address stored as one long. It can be built from a raw long, from eight
 * separate byte values, or from eight colon-separated hex bytes, and it prints back in that colon
 * form. Equality and hashing depend only on the long value.
 */
package nl.garrivan.zigbee.types;

import java.util.StringTokenizer;

/**
 * The Zigbee 64bit address
 */
public final class Addr64 {
    public static final Addr64 BROADCAST = new Addr64(0xFFFF);
    
	private final long address;
	
	public Addr64(long address) {
		this.address = address;
	}
	
	public Addr64(String addressStr) {
		StringTokenizer st = new StringTokenizer(addressStr, ":");
		// Tokens are taken most significant first, and each is masked to its low byte, so
		// "01:02:03:04:05:06:07:08" gives 0x0102030405060708. Fewer than eight tokens make
		// nextToken throw NoSuchElementException. A non-hex token makes parseLong throw
		// NumberFormatException. Tokens after the eighth are ignored.
		long newAddress = (Long.parseLong(st.nextToken(), 16) & 0xFFL) << 56;
		newAddress |= (Long.parseLong(st.nextToken(), 16) & 0xFFL) << 48;
		newAddress |= (Long.parseLong(st.nextToken(), 16) & 0xFFL) << 40;
		newAddress |= (Long.parseLong(st.nextToken(), 16) & 0xFFL) << 32;
		newAddress |= (Long.parseLong(st.nextToken(), 16) & 0xFFL) << 24;
		newAddress |= (Long.parseLong(st.nextToken(), 16) & 0xFFL) << 16;
		newAddress |= (Long.parseLong(st.nextToken(), 16) & 0xFFL) << 8;
		newAddress |= Long.parseLong(st.nextToken(), 16) & 0xFFL;
		this.address = newAddress;	
	}
	
	public Addr64(int b1, int b2, int b3, int b4, int b5, int b6, int b7, int b8) {
		// b1 is the most significant byte. Only the low eight bits of each argument are used, so
		// 0x1FF contributes 0xFF.
		long newAddress = (b1 & 0xFFL) << 56;
		newAddress |= (b2 & 0xFFL) << 48;
		newAddress |= (b3 & 0xFFL) << 40;
		newAddress |= (b4 & 0xFFL) << 32;
		newAddress |= (b5 & 0xFFL) << 24;
		newAddress |= (b6 & 0xFFL) << 16;
		newAddress |= (b7 & 0xFFL) << 8;
		newAddress |= (b8 & 0xFFL);
		this.address = newAddress;		
	}

	public long getAddress() {
		return this.address;
	}

	@Override
	public String toString() {
		// Each shift-and-mask pulls out one byte, from the top down, so the output matches the
		// string constructor's input format.
		return String.format("%02X:%02X:%02X:%02X:%02X:%02X:%02X:%02X", 
				(address >> 56) & 0xFF, 
				(address >> 48) & 0xFF, 
				(address >> 40) & 0xFF,
				(address >> 32) & 0xFF,
				(address >> 24) & 0xFF,
				(address >> 16) & 0xFF, 
				(address >> 8) & 0xFF, 
				(address) & 0xFF);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// XOR of the two 32-bit halves folds the whole address into the hash.
		result = prime * result + (int) (address ^ (address >>> 32));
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
		Addr64 other = (Addr64) obj;
		if (address == other.address)
			return true;
		else
			return false;
	}
	
	public boolean isUnknown() {
		// -1 has all 64 bits set and prints as FF:FF:FF:FF:FF:FF:FF:FF.
		if (address == -1)
			return true;
		else
			return false;
	}
}
