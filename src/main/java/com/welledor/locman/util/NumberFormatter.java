package com.welledor.locman.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberFormatter {
	/**
	 * Rounds half up and keeps exactly that many places, e.g. 12.6 with 0 places is 13.
	 */
	public static BigDecimal round(double value, int places) {
		return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP);
	}

	/**
	 * The rounded value as text with "." as the decimal separator, whatever the locale.
	 */
	public static String format(double value, int digits) {
		return round(value, digits).toPlainString();
	}
}
