/*
 * Turns a geocoded Address into display text.
 */
package com.welledor.locman.util;

import android.location.Address;

public class ReverseGeocoder {
	/**
	 * The address lines joined by the separator.
	 */
	public static String formatAddress(Address address, String separator) {
		StringBuilder text = new StringBuilder();
		// The max index is -1 for an address without lines, which yields an empty string.
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if (i > 0) {
				text.append(separator);
			}
			text.append(address.getAddressLine(i));
		}
		return text.toString();
	}
}
