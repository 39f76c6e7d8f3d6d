package com.welledor.locman.util;

public class CoordinateFormatter {
	/**
	 * Degrees, minutes and seconds with N/S for a latitude or E/W for a longitude, e.g.
	 * 48°51'30.13"N.
	 */
	public static String formatCoordinate(double value, boolean isLongitude) {
		String hemisphere;
		if (isLongitude) {
			hemisphere = value < 0 ? "W" : "E";
		} else {
			hemisphere = value < 0 ? "S" : "N";
		}
		double abs = Math.abs(value);
		int degrees = (int) abs;
		double minutes = (abs - degrees) * 60;
		double seconds = (minutes - (int) minutes) * 60;
		return degrees + "\u00B0" + (int) minutes + "'" + NumberFormatter.format(seconds, 2) + "\"" + hemisphere;
	}
}
