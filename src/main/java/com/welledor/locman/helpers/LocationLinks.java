/*
 * Turns an Android Location into shareable text and map URIs. formatMessage fills the placeholders
 * used by the templates stored in AppPrefs with a maps link, coordinates, accuracy and an address.
 * The geo methods build geo: URIs for map intents.
 */
package com.welledor.locman.helpers;

import android.location.Location;
import android.net.Uri;

import com.welledor.locman.util.NumberFormatter;

public class LocationLinks {
	/**
	 * Replaces every #glink, #lat, #long, #acc and #addr occurrence, and a null template yields an
	 * empty string. Coordinates go through NumberFormatter with 7, and accuracy with 0 plus an "m"
	 * suffix.
	 */
	public static String formatMessage(Location l, String addr, String template) {
        
		if (template == null) {
			template = "";
		}
		
		return template
				.replace("#glink", buildMapsLink(l))
				.replace("#lat", NumberFormatter.format(l.getLatitude(), 7))
				.replace("#long", NumberFormatter.format(l.getLongitude(), 7))
				.replace("#acc", NumberFormatter.format(l.getAccuracy(), 0) + "m")
				.replace("#addr", addr);
    }        
    
    /**
     * Uses each coordinate's own double string rather than NumberFormatter, so the link can differ
     * in digits from #lat and #long.
     */
    public static String buildMapsLink(Location l) {
        return String.format("https://maps.google.com/maps?q=%s,%s", l.getLatitude() + "", l.getLongitude() + "");
    }

	/**
	 * Builds geo:lat,lng?q= followed by the encoded "lat,lng(Current location)" and &z=20. The
	 * parenthesised text serves as the label and z as the zoom level.
	 */
	public static Uri toGeoUri(Location l) {
		final String lat = NumberFormatter.format(l.getLatitude(), 7);
		final String lng = NumberFormatter.format(l.getLongitude(), 7);
		final String coords = lat + "," + lng;
		StringBuilder geoUri = new StringBuilder("geo:");
		geoUri.append(coords);
		geoUri.append("?q=");
		geoUri.append(Uri.encode(coords + "(Current location)")).append("&z=20");
		return Uri.parse(geoUri.toString());
	}

	/**
	 * Same coordinates as toGeoUri, but with no query, label or zoom.
	 */
	public static Uri toGeoUriCoords(Location l) {
		String encPos = String.format("%s,%s", NumberFormatter.format(l.getLatitude(), 7),
                NumberFormatter.format(l.getLongitude(), 7));
		StringBuilder geoUri = new StringBuilder("geo:");
		geoUri.append(encPos);
		return Uri.parse(geoUri.toString());
	}
}
