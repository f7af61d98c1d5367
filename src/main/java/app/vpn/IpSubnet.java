/*
 * Holds an IPv4 address string together with a prefix length, and can derive that prefix from a
 * dotted netmask. parseAddress turns dotted-quad text into an unsigned 32-bit value kept in a
 * long. normalizeAddress and the netmask constructor both build on that value.
 */
package app.vpn;

import java.util.Locale;

public class IpSubnet {
	public int prefixLength;
	public String address;

	public IpSubnet(String address, int prefixLen) {
		prefixLength = prefixLen;
		this.address = address;
	}

	public IpSubnet(String address, String netmask) {
		this.address = address;
		long mask = parseAddress(netmask);
		int c = 0;
		// Counts the trailing zero bits; a non-contiguous netmask yields a /32 prefix.
		mask += 0x100000000L;
		while( ( 1 & mask ) == 0 ) {
			c++;
			mask >>= 1;
		}
		if( mask == ( 0x1ffffffffL >> c ) ) {
			prefixLength = 32 - c;
		} else {
			prefixLength = 32;
		}
	}

	public static long parseAddress(String address) {
		String[] parts = address.split("\\.");
		long ipAddress = 0;

		ipAddress += Long.parseLong(parts[0]) << 24;
		ipAddress += Integer.parseInt(parts[1]) << 16;
		ipAddress += Integer.parseInt(parts[2]) << 8;
		ipAddress += Integer.parseInt(parts[3]);

		return ipAddress;
	}

	public long getAddressValue() {
		return parseAddress(address);
	}

	public boolean normalizeAddress() {
		boolean ret = false;
		long addr = parseAddress(address);
		long mask = 0xffffffffL << (32 - prefixLength);
		long normalized = addr & mask;
		if (normalized != addr) {
			ret = true;
			// Because addr fits in 32 bits, masking with ~0xffffffL keeps only the top octet.
			long addr0 = (normalized & ~0xffffffL) >> 24;
			long addr1 = (normalized & 0x00ff0000L) >> 16;
			long addr2 = (normalized & 0x0000ff00L) >> 8;
			long addr3 = (normalized & 0x000000ffL);
			address = String.format("%d.%d.%d.%d", addr0, addr1, addr2, addr3);
		}
		return ret;
	}

	@Override
	public String toString() {
		return String.format(Locale.ENGLISH, "%s/%d", address, prefixLength);
	}
}
