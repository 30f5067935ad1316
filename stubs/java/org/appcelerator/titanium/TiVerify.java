package org.appcelerator.titanium;

import java.util.Arrays;

/**
 * Stand-in for Titanium's TiVerify. Titanium's decrypts a range with its build's key; this one
 * decrypts nothing and answers the bytes of the range as they stand.
 */
public class TiVerify {
	public static byte[] filterDataInRange(byte[] data, int offset, int length) {
		return Arrays.copyOfRange(data, offset, offset + length);
	}
}
